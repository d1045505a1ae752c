/*
 * A Gson model of one shared picture as the profile grid uses it: the link fills the cell's image,
 * and all seven fields are passed to ImageUserShow when the cell is tapped.
 */
package com.fennebex.colornumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("link_image")
    @Expose
    private String link_image;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("link_profile")
    @Expose
    private String link_profile;
    /**
     * like and user_id are strings in this model while id is an Integer, so any arithmetic on them
     * needs parsing first.
     */
    @SerializedName("like")
    @Expose
    private String like;
    @SerializedName("tag")
    @Expose
    private String tag;

    public Integer getId() {
        return id;
    }

    public String getLink_image() {
        return link_image;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLink_profile() {
        return link_profile;
    }

    public String getLike() {
        return like;
    }

    public String getTag() {
        return tag;
    }
}
