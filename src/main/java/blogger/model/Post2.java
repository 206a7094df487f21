/*
 * Gson-mapped blog post with identifiers, owning blog, timestamps, links, title, body content,
 * author, status, images and labels.
 */
package blogger.model;

import java.util.List;

public class Post2 {

    @com.google.gson.annotations.SerializedName("kind")
    public String kind;
    @com.google.gson.annotations.SerializedName("id")
    public String id;
    @com.google.gson.annotations.SerializedName("blog")
    public Blog blog;
    /**
     * Published and updated times stay as the raw JSON strings; nothing here parses them.
     */
    @com.google.gson.annotations.SerializedName("published")
    public String published;
    @com.google.gson.annotations.SerializedName("updated")
    public String updated;
    @com.google.gson.annotations.SerializedName("url")
    public String url;
    @com.google.gson.annotations.SerializedName("selfLink")
    public String selfLink;
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.SerializedName("titleLink")
    public String titleLink;
    @com.google.gson.annotations.SerializedName("content")
    public String content;
    @com.google.gson.annotations.SerializedName("author")
    public Author author;
    @com.google.gson.annotations.SerializedName("status")
    public String status;
    /**
     * Images are untyped, so Gson fills them with generic maps, lists and primitives; both lists
     * stay null when the JSON omits them.
     */
    @com.google.gson.annotations.SerializedName("images")
    public List<Object> images = null;
    @com.google.gson.annotations.SerializedName("labels")
    public List<String> labels = null;

}
