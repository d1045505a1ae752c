/*
 * Holds the name of the app's C2D_MESSAGE permission as a string constant.
 */
package com.fennebex.coloringbook.colorbynumber;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.fennebex.coloringbook.colorbynumber.permission.C2D_MESSAGE";
    }
}
