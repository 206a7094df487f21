package com.landetec.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

/**
 * Content details of a playlist entry; holds the video id.
 */
public class PContentDetails {
    @SerializedName("videoId")
    public String videoId;

}
