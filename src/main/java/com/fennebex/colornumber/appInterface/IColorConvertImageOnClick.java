/*
 * A single no-argument callback, so the tap carries no swatch or colour with it.
 */
package com.fennebex.colornumber.appInterface;

/**
 * A tap on a swatch's convert icon, asking for another colour.
 */
public interface IColorConvertImageOnClick {
    void onConvertImageClick();
}
