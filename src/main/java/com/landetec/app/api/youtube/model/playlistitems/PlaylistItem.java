package com.landetec.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

/**
 * One playlist entry; only contentDetails is mapped, to reach the video id.
 */
public class PlaylistItem {
    @SerializedName("contentDetails")
    public PContentDetails contentDetails;

}
