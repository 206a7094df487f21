package app.config3;

import java.util.List;

import json.JsonName;

public class VideoSettings {

    @JsonName("googleBlogId")
    public String blogId;

    @JsonName("url")
    public String url;

    @JsonName("postPerPage")
    public int postPerPage;

    @JsonName("include")
    public String include;

    @JsonName("exclude")
    public String exclude;

    @JsonName("searchOrderBy")
    public String searchOrderBy;

    @JsonName("relatedPerPage")
    public int relatedPerPage;

    @JsonName("relatedOrderBy")
    public String relatedOrderBy;

    /**
     * Stays null unless set, so readers must handle null as well as an empty list.
     */
    @JsonName("categories")
    public List<CategoryConfig> categories = null;

}
