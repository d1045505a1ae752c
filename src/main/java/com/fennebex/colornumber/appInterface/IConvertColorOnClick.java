/*
 * A single callback carrying the chosen colour as an int; which entry it replaces is left to the
 * implementer.
 */
package com.fennebex.colornumber.appInterface;

/**
 * A colour picked to replace a palette colour.
 */
public interface IConvertColorOnClick {
    void onConvertColorClick(int color);
}
