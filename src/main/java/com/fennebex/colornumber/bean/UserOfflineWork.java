/*
 * A mutable holder for one bundled picture; nothing here checks that the file name is present or
 * exists.
 */
package com.fennebex.colornumber.bean;

/**
 * One bundled picture of assets localPixel.txt: its file in assets offlinework/ and whether it is
 * sold rather than free.
 */
public class UserOfflineWork {
    private String filename;
    private boolean isforsale;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * The getter takes its name from the field isforsale with the boolean is prefix added, which
     * gives the doubled Is.
     */
    public boolean isIsforsale() {
        return isforsale;
    }

    public void setIsforsale(boolean isforsale) {
        this.isforsale = isforsale;
    }
}
