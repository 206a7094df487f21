/*
 * Gson model of one video entry: its id plus the snippet, statistics and content-details objects,
 * each null when absent from the JSON.
 */
package com.landetec.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Item {
    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public Snippet snippet;
    @SerializedName("statistics")
    public Statistics statistics;
    @SerializedName("contentDetails")
    public ContentDetails contentDetails;
}
