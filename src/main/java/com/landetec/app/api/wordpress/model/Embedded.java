package com.landetec.app.api.wordpress.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson holder for a post's embedded media list, read from the wp:featuredmedia key.
 */
public class Embedded {

    @SerializedName("wp:featuredmedia")
    public List<WpFeaturedMedia> wpFeaturedMedia = null;

}
