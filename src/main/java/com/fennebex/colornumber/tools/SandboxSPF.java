/*
 * Each method builds a fresh Preferences with a null argument and forwards a single call, so this
 * object keeps no state between calls.
 */
package com.fennebex.colornumber.tools;

import com.fennebex.coloringbook.util.Preferences;

/**
 * The settings store reached as a singleton. Every call reads or writes the application's
 * Preferences; the unlock count is Preferences' unlock-available value.
 */
public class SandboxSPF {
    private static final SandboxSPF INSTANCE = new SandboxSPF();

    public static SandboxSPF getInstance() {
        return INSTANCE;
    }

    private Preferences preferences() {
        return new Preferences(null);
    }

    public String getUserid() {
        return preferences().getUserid();
    }

    public boolean isUnlockAll() {
        return preferences().isUnlockAll();
    }

    public int getNumUnlock() {
        return preferences().getUnlockAvailable();
    }

    public void setNumUnlock(int numUnlock) {
        // Passes the count through unchanged, with no range check here.
        preferences().setUnlockavaible(numUnlock);
    }
}
