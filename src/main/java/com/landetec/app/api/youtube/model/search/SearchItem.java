package com.landetec.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

/**
 * One YouTube search result; only its id object is mapped.
 */
public class SearchItem {
    @SerializedName("id")
    public SearchItemId id;

}
