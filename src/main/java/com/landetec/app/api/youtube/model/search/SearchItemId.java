package com.landetec.app.api.youtube.model.search;

import wc.b_2;

/**
 * Holds the videoId of a search result's id object.
 */
public class SearchItemId {
    @b_2("videoId")
    public String videoId;

}
