/*
 * Gson-mapped site settings: base URL, a blog id, page sizes for listings and related posts,
 * ordering keys for search and related queries, include and exclude filters, a version string and
 * the category list.
 */
package app.config2;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SiteConfig {
    @SerializedName("url")
    public String url;
    @SerializedName("googleBlogId")
    public String googleBlogId;
    @SerializedName("postPerPage")
    public int postPerPage;
    @SerializedName("relatedPerPage")
    public int relatedPerPage;

    @SerializedName("searchOrderBy")
    public String searchOrderBy;

    @SerializedName("relatedOrderBy")
    public String relatedOrderBy;

    @SerializedName("exclude")
    public String exclude;
    @SerializedName("include")
    public String include;

    @SerializedName("version")
    public String version;
    /**
     * Null when the JSON has no categories key.
     */
    @SerializedName("categories")
    public List<CategoryConfig> categories = null;
}
