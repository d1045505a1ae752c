/*
 * The path starts and ends with a slash, so it joins directly between a storage root and a file
 * name.
 */
package com.fennebex.colornumber.constants;

/**
 * Folders under external storage. VIDEO_SAVE_PATH sits in the cache folders that
 * BitmapCache.initBitmapCache makes.
 */
public class FilePathConstants {
    public static final String VIDEO_SAVE_PATH = "/Android/data/com.gpowers.starcoloring/cache/video/save/";
}
