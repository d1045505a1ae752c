/*
 * Gson model that maps the response's "data" array onto a list of ImageDownload items, which stays
 * null if that field is missing.
 */
package com.fennebex.colornumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageDownloadRespone {
    @SerializedName("data")
    @Expose
    private List<ImageDownload> data = null;

    public List<ImageDownload> getData() {
        return data;
    }

    public void setData(List<ImageDownload> data) {
        this.data = data;
    }
}
