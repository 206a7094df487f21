/*
 * Gson model keeping only the duration string of content details.
 */
package com.landetec.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ContentDetails {
    @SerializedName("duration")
    public String duration;
}
