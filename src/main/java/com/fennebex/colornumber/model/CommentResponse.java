/*
 * A wrapper for a JSON object whose data array holds the comments; getData returns null when that
 * key is absent.
 */
package com.fennebex.colornumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentResponse {
    @SerializedName("data")
    @Expose
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }
}
