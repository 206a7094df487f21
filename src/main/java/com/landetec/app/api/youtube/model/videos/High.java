/*
 * Gson model of one thumbnail size: its URL, with width and height as nullable Integers.
 */
package com.landetec.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class High {
    @SerializedName("height")
    public Integer height;
    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public Integer width;
}
