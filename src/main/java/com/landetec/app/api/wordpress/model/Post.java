package com.landetec.app.api.wordpress.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping for one post from a WordPress REST response. Title and body are nested objects
 * holding rendered text, and categories and tags are lists of numeric ids. The image URL is read
 * from the flat jetpack_featured_media_url key, so it is null when that key is absent.
 */
public class Post {

    @SerializedName("id")
    public Integer id;
    @SerializedName("date")
    public String date;
    @SerializedName("format")
    public String format;
    @SerializedName("link")
    public String link;
    @SerializedName("title")
    public Title title;
    @SerializedName("content")
    public Content content;
    @SerializedName("categories")
    public List<Integer> categories = null;
    @SerializedName("tags")
    public List<Integer> tags = null;
    @SerializedName("jetpack_featured_media_url")
    public String featuredMediaUrl;

}
