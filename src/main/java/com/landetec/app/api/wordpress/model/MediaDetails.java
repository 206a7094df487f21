package com.landetec.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

/**
 * Dimensions and file path of a media item, plus its per-size variants, nested inside
 * WpFeaturedMedia.
 */
public class MediaDetails {

    @SerializedName("file")
    public String file;
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("sizes")
    public Sizes sizes;

}
