/*
 * Holds app-wide settings that Gson reads from JSON, each field bound to the JSON key in its
 * @SerializedName. Per-category settings come as a list of CategoryConfig entries.
 */
package app.model;

import java.util.List;

public class AppConfig {
    @com.google.gson.annotations.SerializedName("version")
    public String version;
    /**
     * The Java name differs from the JSON key, so the field can be renamed only while this
     * annotation stays.
     */
    @com.google.gson.annotations.SerializedName("googleBlogId")
    public String blogId;
    @com.google.gson.annotations.SerializedName("url")
    public String url;
    @com.google.gson.annotations.SerializedName("exclude")
    public String exclude;
    @com.google.gson.annotations.SerializedName("include")
    public String include;
    @com.google.gson.annotations.SerializedName("searchOrderBy")
    public String searchOrderBy;
    @com.google.gson.annotations.SerializedName("relatedOrderBy")
    public String relatedOrderBy;
    /**
     * Stays null when the JSON has no categories key; the int fields below stay 0 in the same
     * case.
     */
    @com.google.gson.annotations.SerializedName("categories")
    public List<CategoryConfig> categories = null;
    @com.google.gson.annotations.SerializedName("postPerPage")
    public int postPerPage;
    @com.google.gson.annotations.SerializedName("relatedPerPage")
    public int relatedPerPage;


}
