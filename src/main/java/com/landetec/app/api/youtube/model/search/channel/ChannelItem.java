/*
 * Gson model of one search result, holding only its id object.
 */
package com.landetec.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ChannelItem {
    @SerializedName("id")
    public ChannelItemId id;
}
