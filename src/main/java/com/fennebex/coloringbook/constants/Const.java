/*
 * Fixed image width and height, both 1024 pixels, shared as compile-time constants.
 */
package com.fennebex.coloringbook.constants;

public class Const {
    public static final int IMAGE_WIDTH = 1024;
    public static final int IMAGE_HEIGHT = 1024;

}
