/*
 * Gson model of a result id; only its videoId field is read.
 */
package com.landetec.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ChannelItemId {
    @SerializedName("videoId")
    public String videoId;
}
