package com.landetec.app.api.youtube.model.search;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One page of YouTube search results. nextPageToken is null on the last page and is otherwise used
 * to request the next page.
 */
public class YoutubeSearch {
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<SearchItem> items = null;

}
