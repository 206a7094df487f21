package app.config2;

import java.util.List;

import json.JsonKey;

public class SiteConfig {
    @JsonKey("url")
    public String url;
    @JsonKey("googleBlogId")
    public String googleBlogId;
    @JsonKey("postPerPage")
    public int postPerPage;
    @JsonKey("relatedPerPage")
    public int relatedPerPage;

    @JsonKey("searchOrderBy")
    public String searchOrderBy;

    @JsonKey("relatedOrderBy")
    public String relatedOrderBy;

    @JsonKey("exclude")
    public String exclude;
    @JsonKey("include")
    public String include;

    @JsonKey("version")
    public String version;
    /**
     * Starts null and keeps that value unless the categories key is bound, so readers must allow
     * for a null list.
     */
    @JsonKey("categories")
    public List<CategoryConfig> categories = null;
}
