/*
 * A Gson model that can also be built by hand. Only filename can be read back, because id, tag and
 * type have no getters.
 */
package com.fennebex.colornumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of a category: filename holds its full download link.
 */
public class ImageDownload {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Stores the arguments exactly as given, nulls included.
     */
    public ImageDownload(Integer id, String filename, String tag, String type) {
        this.id = id;
        this.filename = filename;
        this.tag = tag;
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }
}
