package com.landetec.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

/**
 * Snippet of a KindItem; only the title is mapped.
 */
public class KindSnippet {
    @SerializedName("title")
    public String title;

}
