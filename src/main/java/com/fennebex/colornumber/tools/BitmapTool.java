/*
 * Static helpers that share no state. decodeResource looks a drawable up by name at run time.
 * decodeOnlineFile and saveBitmap read and write the same private files folder, so a name written
 * by one can be read by the other.
 */
package com.fennebex.colornumber.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes bitmaps: drawables by name, and PNG files in the app's private storage.
 */
public class BitmapTool {

    /**
     * The drawable of that name, scaled without smoothing to size x size pixels.
     */
    public static Bitmap decodeResource(Context ctx, String name, int size) {
        // An unknown name gives id 0, which matches no drawable.
        int id = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), id);
        return Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    /**
     * A file of the app's private storage, read at 1 / sampleSize of its size when sampleSize is
     * above 1; null when it can't be read.
     */
    public static Bitmap decodeOnlineFile(String fileName, Context ctx, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values of 0 or below become 1, which means full size, while 4 reads a 1024x1024 file at
        // 256x256. The decoder rounds other values down to a power of two.
        options.inSampleSize = Math.max(sampleSize, 1);
        return BitmapFactory.decodeFile(ctx.getFileStreamPath(fileName).getAbsolutePath(), options);
    }

    /**
     * Writes the bitmap as PNG into the app's private storage; false when it could not be written.
     */
    public static boolean saveBitmap(Context ctx, String fileName, Bitmap bitmap) {
        // MODE_PRIVATE replaces any existing file of that name, and try-with-resources closes the
        // stream even when compress fails.
        try (FileOutputStream out = ctx.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
