/*
 * Gson model for a response whose "data" array is read into a list of Categoty items; data stays
 * null when the field is absent.
 */
package com.fennebex.colornumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {
    @SerializedName("data")
    @Expose
    private List<Categoty> data = null;

    public List<Categoty> getData() {
        return data;
    }

    public void setData(List<Categoty> data) {
        this.data = data;
    }
}
