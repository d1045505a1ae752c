/*
 * Holds the payload that getImageUserLike and getUserImage return: a list of Image entries plus
 * the user's profile link and counters. Gson fills each field from its annotated key, and any key
 * missing from the JSON leaves its field null.
 */
package com.fennebex.colornumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's images plus counters. All totals are strings, not numbers. The JSON key "like_image"
 * maps to totalLikeImage, and "total_followed" keeps its underscore name.
 */
public class UserRespone {

    @SerializedName("link_profile")
    @Expose
    private String link_profile;


    /**
     * Converting a total with Integer.parseInt throws NumberFormatException when the value is null
     * or not numeric, so check it before parsing.
     */
    @SerializedName("total_image")
    @Expose
    private String totalImage;
    @SerializedName("total_like")
    @Expose
    private String totalLike;
    @SerializedName("like_image")
    @Expose
    private String totalLikeImage;

    /**
     * Unlike the other totals, this field and its accessors keep the JSON key's underscore name.
     */
    @SerializedName("total_followed")
    @Expose
    private String total_followed;

    /**
     * Null when "data" is absent, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Image> data = null;

    /**
     * Returns the raw string as received, which is null if the key was missing.
     */
    public String getTotal_followed() {
        return total_followed;
    }

    public void setTotal_followed(String total_followed) {
        this.total_followed = total_followed;
    }

    public List<Image> getData() {
        return data;
    }

    public void setData(List<Image> data) {
        this.data = data;
    }

    public String getTotalImage() {
        return totalImage;
    }

    public void setTotalImage(String totalImage) {
        this.totalImage = totalImage;
    }

    public String getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(String totalLike) {
        this.totalLike = totalLike;
    }

    public String getTotalLikeImage() {
        return totalLikeImage;
    }

    public void setTotalLikeImage(String totalLikeImage) {
        this.totalLikeImage = totalLikeImage;
    }

    /**
     * May be null if the JSON had no "link_profile" key.
     */
    public String getLink_profile() {
        return link_profile;
    }

    public void setLink_profile(String link_profile) {
        this.link_profile = link_profile;
    }
}
