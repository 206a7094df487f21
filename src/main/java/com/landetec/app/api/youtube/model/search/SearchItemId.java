package com.landetec.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

/**
 * Id object of a search result. videoId stays null for results that are not videos.
 */
public class SearchItemId {
    @SerializedName("videoId")
    public String videoId;

}
