/*
 * Gson model holding a response's "data" array as a list of TopUserItem; the list is null when the
 * field is absent.
 */
package com.fennebex.colornumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopUserResponse {
    @SerializedName("data")
    @Expose
    private List<TopUserItem> data;

    public List<TopUserItem> getData() {
        return data;
    }

    public void setData(List<TopUserItem> data) {
        this.data = data;
    }
}
