/*
 * A read-only holder with no setters or constructor, so its two fields are filled only by
 * reflection, such as a JSON parser.
 */
package com.fennebex.colornumber.bean;

/**
 * A promoted app: its package name and the link of its logo.
 */
public class MoreApp {
    private String package1;
    private String link_image;

    public String getPackage1() {
        return package1;
    }

    public String getLink_image() {
        return link_image;
    }
}
