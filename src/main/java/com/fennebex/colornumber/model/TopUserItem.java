/*
 * Holds one entry of the list in TopUserResponse, with Gson filling each field from the JSON key
 * named in its annotation. The id and score arrive as Strings, while the image and like counts are
 * boxed Integers.
 */
package com.fennebex.colornumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopUserItem {

    @SerializedName("link_profile")
    @Expose
    private String link_profile;

    /**
     * The field name differs from the JSON key "username".
     */
    @SerializedName("username")
    @Expose
    private String userName;
    @SerializedName("id")
    @Expose
    private String userId;
    /**
     * Because score is a String, comparing it as text puts "9" after "10"; parse it first for
     * numeric order.
     */
    @SerializedName("score")
    @Expose
    private String score;
    /**
     * Null when the key is missing; unboxing to int would then throw.
     */
    @SerializedName("noimages")
    @Expose
    private Integer noImages;
    /**
     * Same as noImages: null when "nolikes" is missing.
     */
    @SerializedName("nolikes")
    @Expose
    private Integer noLikes;

    public String getLink_profile() {
        return link_profile;
    }

    public void setLink_profile(String link_profile) {
        this.link_profile = link_profile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Integer getNoImages() {
        return noImages;
    }

    public void setNoImages(Integer noImages) {
        this.noImages = noImages;
    }

    public Integer getNoLikes() {
        return noLikes;
    }

    public void setNoLikes(Integer noLikes) {
        this.noLikes = noLikes;
    }
}
