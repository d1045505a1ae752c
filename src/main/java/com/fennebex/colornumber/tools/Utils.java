/*
 * Screen-size helpers: getScreenWidth reads the given context's resources, while the other two
 * read the system-wide resources and need no context.
 */
package com.fennebex.colornumber.tools;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width of the device's screen in pixels, without a context.
     */
    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.625 is 26.25,
        // which gives 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
