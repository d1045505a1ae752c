/*
 * A single callback carrying only the pressed swatch's position.
 */
package com.fennebex.colornumber.appInterface;

/**
 * A long press on a palette swatch.
 */
public interface IColorLongClick {
    void onColorLongClick(int position);
}
