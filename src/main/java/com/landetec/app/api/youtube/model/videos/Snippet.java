/*
 * Gson model of a video's snippet: title, channel title and id, the thumbnails object, and the
 * publish time kept as the raw JSON string.
 */
package com.landetec.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Snippet {
    @SerializedName("title")
    public String title;
    @SerializedName("thumbnails")
    public Thumbnails thumbnails;
    @SerializedName("channelTitle")
    public String channelTitle;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("publishedAt")
    public String publishedAt;
}
