/*
 * Glide calls transform with the target size and caches the result under getId, which joins the
 * runtime class name with id. The output is always a new scaled copy of the input.
 */
package com.fennebex.colornumber.glideConfig;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales a pixel picture to the target size without smoothing, so each pixel stays a sharp cell.
 */
public class MyTransform extends BitmapTransformation {
    private final String id;

    public MyTransform(Context context, String id) {
        super(context);
        this.id = id;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, false);
    }

    @Override
    public String getId() {
        // Instances that differ in id or in class get different cache keys, while two instances of
        // the same class with the same id share cached results.
        return getClass().getName() + id;
    }
}
