package com.landetec.app.api.youtube.model.videos;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A simple POJO (Plain Old Java Object) to hold the video's data parsed from the JSON response in
 * the format as provided by the YouTube Data API.
 */

@SuppressWarnings("unused")
public class Video {
    /**
     * Null if the response has no items key; empty when nothing matched.
     */
    @SerializedName("items")
    public List<Item> items = null;
}
