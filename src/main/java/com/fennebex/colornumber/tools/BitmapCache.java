/*
 * Creates folders on external storage for saved videos and cached bitmaps. Both methods ignore
 * mkdir results and swallow every exception, so callers get no sign when a folder could not be
 * made.
 */
package com.fennebex.colornumber.tools;

import android.os.Environment;

import com.fennebex.colornumber.constants.FilePathConstants;

import java.io.File;

public class BitmapCache {

    public static void initVideoSavePath(){
        try{
            File file = new File(Environment.getExternalStorageDirectory() + FilePathConstants.VIDEO_SAVE_PATH);

            if(!file.exists()){
                // mkdir creates only the last path element, so this succeeds only when every
                // parent folder of VIDEO_SAVE_PATH already exists.
                file.mkdir();
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Create the cache directories on the sdcard, one level at a time
     */
    public static void initBitmapCache() {
        try {
            File dir = Environment.getExternalStorageDirectory();

            // mkdir makes one level and fails when its parent is missing, so the levels are
            // created from the top down; reordering these steps would leave the deeper folders
            // uncreated.
            File file = new File(dir + "/Android/");
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(dir + "/Android/data/");
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(dir + "/Android/data/com.gpowers.starcoloring/");
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(dir + "/Android/data/com.gpowers.starcoloring/cache/");
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(dir + "/Android/data/com.gpowers.starcoloring/cache/video/");
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception ignored) {

        }
    }

}
