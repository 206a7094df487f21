/*
 * Gson model of the maxres thumbnail entry, shaped like High and Standard: URL, width and height.
 */
package com.landetec.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Maxres {
    @SerializedName("height")
    public Integer height;
    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public Integer width;
}
