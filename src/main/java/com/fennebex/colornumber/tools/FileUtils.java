/*
 * Checks the same folder that openFileOutput writes to, so it tells whether BitmapTool.saveBitmap
 * has stored a file under that name.
 */
package com.fennebex.colornumber.tools;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * True when a file of that name is in the app's private storage (getFilesDir).
     */
    public static boolean isFileExist(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }
}
