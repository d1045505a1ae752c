/*
 * Wraps the app's default SharedPreferences so other code can read and write settings, user
 * details, purchase flags, counters and a recent-colour list through typed getters and setters.
 * Each setter opens an editor, puts one value under its key constant and calls apply(), so the new
 * value is visible to later reads at once while the disk write happens in the background. Every
 * instance reads the same default store, so objects created in different places share state.
 * Getters return a fixed default when a key was never written, and the colour list is kept as a
 * Gson JSON string.
 */
package com.fennebex.coloringbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennebex.colornumber.SandBoxDemoApplication;

import java.util.ArrayList;
import java.util.List;

public class Preferences {
    public static final String NULL_STRING = null;
    /**
     * NULL_INT is the sentinel that makes setNotificationStringIndex reset the index to zero
     * instead of advancing it.
     */
    public static final int NULL_INT = -1;
    public static final long NULL_LONG = -1;
    public static final double NULL_DOUBLE = -1;
    private SharedPreferences mSharedPreferences;
    /**
     * These key strings are what is actually persisted; renaming any of them leaves earlier stored
     * values unreachable, and the matching getter then falls back to its default.
     */
    private static final String PREFERENCES_RATED = "PREFERENCES_RATED1";
    private static final String PREFERENCES_RIGHT_HANDED = "PREFERENCES_RIGHT_HANDED1";
    private static final String PREFERENCES_USERNAME = "PREFERENCES_USERDNAME11";
    private static final String PREFERENCES_USERID = "PREFERENCES_USERID11";
    private static final String PREFERENCES_COLOR_POSITION = "PREFERENCES_COLOR_POSITION11";
    private static final String PREFERENCES_PAGE_POSITION = "PREFERENCES_PAGE_POSITION1";
    private static final String PREFERENCES_NUMBER_OF_OPENED_APP = "PREFERENCES_NUMBER_OF_OPENED_APP11";
    private static final String PREFERENCES_NUMBER_PICTURES = "PREFERENCES_NUMBER_OF_PICTURES11";
    private static final String PREFERENCES_LAST_TIME_OPENED = "PREFERENCES_LAST_TIME_OPENED11";
    private static final String REMOVE_ADS = "REMOVE_ADS11";
    private  static final String TOKEN = "token11";
    private static final String NUMDOWNLOAD = "num_download11";
    private static final String UNLOCKALL = "unlock_all11";
    private static final String UNLOCKAVAIBLE = "unlock_available111";
    private static final String NOTIFICATION_STRING_INDEX = "NOTIFICATION_STRING_INDEX11";
    private static final String AVATAR = "avatar11";
    private static final String COLORLIST = "COLORLIST11";
    private static final String ISFIRT = "isFirst11";

    private static final String FILENAMEUPLOAD = "FILENAMEUPLOAD";


    /**
     * A null context falls back to the one from SandBoxDemoApplication.getContext(), so callers
     * without a Context can still build an instance.
     */
    public Preferences(Context context) {
        if(context == null) context = SandBoxDemoApplication.getContext();

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Removes every key in the default preferences file, not only the ones defined here, so
     * afterwards every getter returns its default, including isFirst reading true again.
     */
    public void clearPreferences() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
    public int getNotificationStringIndex(){
        return mSharedPreferences.getInt(NOTIFICATION_STRING_INDEX,0);
    }
    /**
     * Any index other than NULL_INT advances the stored value by one, whatever the argument is;
     * for example, stored 3 with index 7 gives 4. Passing NULL_INT writes 0.
     */
    public void setNotificationStringIndex(int index) {
        if(index != NULL_INT) {
            mSharedPreferences.edit().putInt(NOTIFICATION_STRING_INDEX, getNotificationStringIndex() + 1).apply();
        } else {
            mSharedPreferences.edit().putInt(NOTIFICATION_STRING_INDEX, 0).apply();
        }

    }
    public void setRightHanded(boolean isRightHanded) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_RIGHT_HANDED, isRightHanded);
        editor.apply();
    }

    public boolean getRightHanded() {
        // Defaults to true, so a user who never made a choice is treated as right-handed.
        return mSharedPreferences.getBoolean(PREFERENCES_RIGHT_HANDED, true);
    }

    public void setRated(boolean rated) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_RATED, rated);
        editor.apply();
    }
    /**
     * Reads true until setFirst has run; the flag only moves one way, since setFirst writes false
     * and only clearPreferences brings back the default.
     */
    public boolean isFirst(){
        return mSharedPreferences.getBoolean(ISFIRT,true);
    }
    public void setFirst(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(ISFIRT, false);
        editor.apply();
    }
    /**
     * Passing null removes the key in SharedPreferences, so getFileNameUpload then returns the
     * empty string.
     */
    public void setFileNameUpload(String isFileNameUpload){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FILENAMEUPLOAD, isFileNameUpload);
        editor.apply();
    }
    public String getFileNameUpload(){
        return mSharedPreferences.getString(FILENAMEUPLOAD,"");
    }


    public boolean isRated() {
        return mSharedPreferences.getBoolean(PREFERENCES_RATED, false);
    }

    /**
     * Stores only a true/false flag under the token key; isToken reads false when it was never
     * set.
     */
    public void setToken(boolean isToken){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(TOKEN,isToken);
        editor.apply();
    }
    public boolean isToken(){
        return mSharedPreferences.getBoolean(TOKEN,false);
    }
    public void setNumDownload(int numDownload){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(NUMDOWNLOAD,numDownload);
        editor.apply();
    }
    public int getNumDownload(){
        return mSharedPreferences.getInt(NUMDOWNLOAD,0);
    }

    public boolean isUnlockAll(){
        return mSharedPreferences.getBoolean(UNLOCKALL,false);
    }
    public void setUnlockall(boolean unlockAll){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(UNLOCKALL,unlockAll);
        editor.apply();
    }
    /**
     * Returns 0 when no value was stored; the setter writes the value exactly as given.
     */
    public int getUnlockAvailable(){
        return mSharedPreferences.getInt(UNLOCKAVAIBLE,0);
    }
    public void setUnlockavaible(int avaible){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(UNLOCKAVAIBLE,avaible);
        editor.apply();
    }

    public void setRemoveAds(boolean isRemoveAds) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(REMOVE_ADS, isRemoveAds);
        editor.apply();
    }

    /**
     * Decodes the stored JSON array into a list of strings, newest first as kept by
     * saveListColorString. When nothing is stored, the empty default makes Gson return null, so
     * callers must handle a null list.
     */
    public List<String> getColorList()
    {
        Gson gson = new Gson();
        return gson.fromJson(mSharedPreferences.getString(COLORLIST, ""), new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Moves or inserts color at the front of the stored list: the JSON is decoded, entries equal
     * to color are removed, color is added at index 0, and the list is written back as JSON. For
     * example, with stored [red, blue] and color blue, index 1 matches and is removed, leaving
     * [red]; blue is then inserted to give [blue, red].
     */
    public void saveListColorString(String color){
        Gson gson = new Gson();
        List<String> colorList = gson.fromJson(mSharedPreferences.getString(COLORLIST,""), new TypeToken<List<String>>() {}.getType());
        // Nothing stored yet, so start a new list holding only this colour.
        if(colorList == null){
            colorList = new ArrayList<>();
            colorList.add(0,color);
        } else {
            for(int i = 0; i < colorList.size(); i++){
                if(color.equals(colorList.get(i))){
                    colorList.remove(i);
                }
            }
            colorList.add(0,color);
        }
        // The whole list is re-encoded and replaces the previous string under COLORLIST.
        String json = gson.toJson(colorList);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(COLORLIST,json);
        editor.apply();
    }



    /**
     * Reads false until setRemoveAds(true) has been stored.
     */
    public boolean isRemoveAds() {
        return mSharedPreferences.getBoolean(REMOVE_ADS, false);
    }
    public String getUserid()
    {
        return mSharedPreferences.getString(PREFERENCES_USERID, "");
    }
    public void setUserId(String userId) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PREFERENCES_USERID, userId);
        editor.apply();
    }
    public String getUserName()
    {
        return mSharedPreferences.getString(PREFERENCES_USERNAME, "");
    }
    public void setAvatar(String url) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(AVATAR, url);
        editor.apply();
    }
    public String getAvatar()
    {
        return mSharedPreferences.getString(AVATAR, "");
    }
    public void setUserName(String name) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PREFERENCES_USERNAME, name);
        editor.apply();
    }
    /**
     * Stored as a long; the caller computes the new count, and this method only writes it.
     */
    public void setOpenedCount(long numberOfOpenedApp) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(PREFERENCES_NUMBER_OF_OPENED_APP, numberOfOpenedApp);
        editor.apply();
    }

    public long getOpenedCount() {
        return mSharedPreferences.getLong(PREFERENCES_NUMBER_OF_OPENED_APP, 0);
    }

    public void setOpenedPicture(long numberOfPictures) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(PREFERENCES_NUMBER_PICTURES, numberOfPictures);
        editor.apply();
    }

    public long getOpenedPicture() {
        return mSharedPreferences.getLong(PREFERENCES_NUMBER_PICTURES, 0);
    }

    /**
     * Page and colour positions both read 0 when never set.
     */
    public void setSelectedPagePosition(int pagePosition) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREFERENCES_PAGE_POSITION, pagePosition);
        editor.apply();
    }

    public int getSelectedPagePosition() {
        return mSharedPreferences.getInt(PREFERENCES_PAGE_POSITION, 0);
    }

    public void setSelectedColorPosition(int colorPostion) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREFERENCES_COLOR_POSITION, colorPostion);
        editor.apply();
    }

    public int getSelectedColorPosition() {
        return mSharedPreferences.getInt(PREFERENCES_COLOR_POSITION, 0);
    }

    /**
     * Stores whatever timestamp the caller passes; getLastTimeOpened returns 0 when none was
     * stored.
     */
    public void setLastTimeOpened(long timeStamp) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(PREFERENCES_LAST_TIME_OPENED, timeStamp);
        editor.apply();
    }

    public long getLastTimeOpened() {
        return mSharedPreferences.getLong(PREFERENCES_LAST_TIME_OPENED, 0);
    }
}
