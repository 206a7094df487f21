package com.landetec.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

/**
 * One item from a YouTube list response: its kind string, id and a snippet carrying the title.
 */
public class KindItem {
    @SerializedName("kind")
    public String kind;
    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public KindSnippet snippet;

}
