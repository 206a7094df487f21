/*
 * Gson model of one search-results page: the token for the following page and its result items.
 */
package com.landetec.app.api.youtube.model.search.channel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Channel {
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<ChannelItem> items = null;
}
