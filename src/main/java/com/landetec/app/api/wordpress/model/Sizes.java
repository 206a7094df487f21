package com.landetec.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

/**
 * Named image variants of one media item. Any size the server did not send stays null, so each one
 * needs its own null check.
 */
public class Sizes {

    @SerializedName("medium")
    public Medium medium;
    @SerializedName("large")
    public Large large;
    @SerializedName("full")
    public Full full;
    @SerializedName("medium_large")
    public MediumLarge mediumLarge;

}
