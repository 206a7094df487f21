package com.landetec.app.api.youtube.model.playlistitems;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One page of YouTube playlist items. nextPageToken is null on the last page and is otherwise sent
 * back to fetch the next page.
 */
public class Playlist {
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<PlaylistItem> items = null;

}
