/*
 * A single callback; the swatch's type, position, colour and number all arrive as ints.
 */
package com.fennebex.colornumber.appInterface;

/**
 * A tap on a palette swatch.
 */
public interface IColorOnClick {
    void onColorClick(int type, int position, int color, int number);
}
