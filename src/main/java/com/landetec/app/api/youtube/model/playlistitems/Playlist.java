package com.landetec.app.api.youtube.model.playlistitems;

import java.util.List;

import wc.b_2;

/**
 * One page of playlist items plus the token for the next page.
 */
public class Playlist {
    @b_2("nextPageToken")
    public String nextPageToken;
    @b_2("items")
    public List<PlaylistItem> items = null;

}
