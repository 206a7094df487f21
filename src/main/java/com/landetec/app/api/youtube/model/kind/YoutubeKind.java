package com.landetec.app.api.youtube.model.kind;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level YouTube list response; only its items array is mapped.
 */
public class YoutubeKind {
    @SerializedName("items")
    public List<KindItem> items = null;

}
