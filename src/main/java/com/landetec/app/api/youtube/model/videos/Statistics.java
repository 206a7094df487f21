/*
 * Gson model keeping only the view count, as a string.
 */
package com.landetec.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Statistics {
    @SerializedName("viewCount")
    public String viewCount;
}
