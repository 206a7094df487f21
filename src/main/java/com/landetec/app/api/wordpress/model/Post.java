package com.landetec.app.api.wordpress.model;

import java.util.List;

import wc.b_2;

/**
 * One WordPress post. categories and tags hold numeric term IDs and start as null, not empty
 * lists.
 */
public class Post {

    @b_2("id")
    public Integer id;
    @b_2("date")
    public String date;
    @b_2("format")
    public String format;
    @b_2("link")
    public String link;
    @b_2("title")
    public Title title;
    @b_2("content")
    public Content content;
    @b_2("categories")
    public List<Integer> categories = null;
    @b_2("tags")
    public List<Integer> tags = null;
    @b_2("jetpack_featured_media_url")
    public String featuredMediaUrl;

}
