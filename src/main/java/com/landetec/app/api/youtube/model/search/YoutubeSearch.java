package com.landetec.app.api.youtube.model.search;

import java.util.List;

import wc.b_2;

/**
 * One page of search results plus the token for the next page.
 */
public class YoutubeSearch {
    @b_2("nextPageToken")
    public String nextPageToken;
    @b_2("items")
    public List<SearchItem> items = null;

}
