/*
 * Runs the parent's sharp scale first, then redraws the result through a zero-saturation colour
 * matrix onto a new ARGB_8888 bitmap. The cache key comes from the inherited getId, and the
 * runtime class name in it keeps the gray results apart from the coloured ones.
 */
package com.fennebex.colornumber.glideConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * MyTransform in shades of gray: how a picture not yet coloured is shown.
 */
public class GlideGrayTransform extends MyTransform {

    public GlideGrayTransform(Context context, String id) {
        super(context, id);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap scaled = super.transform(pool, toTransform, outWidth, outHeight);
        Bitmap gray = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its luminance as a shade of gray and leaves alpha
        // unchanged.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(scaled, 0, 0, paint);
        return gray;
    }
}
