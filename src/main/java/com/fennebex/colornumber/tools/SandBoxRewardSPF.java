/*
 * Each getter and setter opens the SandBoxRewardSPF preferences file through the application
 * context and reads or writes one string key. The object caches nothing, so the singleton has no
 * state of its own. Splitting the stored names and joining them again is up to the callers.
 */
package com.fennebex.colornumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennebex.colornumber.SandBoxDemoApplication;

/**
 * Singleton store of the reward pictures: the offline reward names, the online reward names and
 * every online name seen so far, each a space-separated string ("" until set).
 */
public class SandBoxRewardSPF {
    private static final SandBoxRewardSPF INSTANCE = new SandBoxRewardSPF();
    private static final String OFFLINE_REWARD_FILE_NAME = "offline_reward_file_name";
    private static final String ONLINE_REWARD_FILE_NAME = "online_reward_file_name";
    private static final String ONLINE_FILE_NAME = "online_file_name";

    public static SandBoxRewardSPF getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call instead of kept in a field, because INSTANCE is built at class load,
     * which may come before the application context is set.
     */
    private SharedPreferences preferences() {
        return SandBoxDemoApplication.getContext().getSharedPreferences("SandBoxRewardSPF", Context.MODE_PRIVATE);
    }

    public String getOfflineRewardFileName() {
        return preferences().getString(OFFLINE_REWARD_FILE_NAME, "");
    }

    public void setOfflineRewardFileName(String fileNames) {
        // apply writes to disk in the background, and a get made right after it already sees the
        // new value from memory.
        preferences().edit().putString(OFFLINE_REWARD_FILE_NAME, fileNames).apply();
    }

    public String getOnlineRewardFileName() {
        return preferences().getString(ONLINE_REWARD_FILE_NAME, "");
    }

    public void setOnlineRewardFileName(String fileNames) {
        preferences().edit().putString(ONLINE_REWARD_FILE_NAME, fileNames).apply();
    }

    public String getOnLineFileName() {
        return preferences().getString(ONLINE_FILE_NAME, "");
    }

    public void setOnLineFileName(String fileNames) {
        preferences().edit().putString(ONLINE_FILE_NAME, fileNames).apply();
    }
}
