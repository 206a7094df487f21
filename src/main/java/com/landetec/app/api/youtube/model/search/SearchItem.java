package com.landetec.app.api.youtube.model.search;

import wc.b_2;

/**
 * A search hit. Its video ID is nested under the id object.
 */
public class SearchItem {
    @b_2("id")
    public SearchItemId id;

}
