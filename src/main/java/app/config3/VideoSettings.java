/*
 * Holds the video sub-module settings: source id and URL, page sizes, include and exclude filters,
 * sort orders and the category list, all read by Gson.
 */
package app.config3;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoSettings {

    @SerializedName("googleBlogId")
    public String blogId;

    @SerializedName("url")
    public String url;

    @SerializedName("postPerPage")
    public int postPerPage;

    @SerializedName("include")
    public String include;

    @SerializedName("exclude")
    public String exclude;

    @SerializedName("searchOrderBy")
    public String searchOrderBy;

    @SerializedName("relatedPerPage")
    public int relatedPerPage;

    @SerializedName("relatedOrderBy")
    public String relatedOrderBy;

    /**
     * Starts null and stays null when the JSON has no categories key, so callers must check before
     * iterating.
     */
    @SerializedName("categories")
    public List<CategoryConfig> categories = null;

}
