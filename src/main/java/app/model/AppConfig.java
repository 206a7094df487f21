package app.model;

import java.util.List;

/**
 * The googleBlogId key maps to blogId. categories stays null when the JSON has no categories key.
 */
public class AppConfig {
    @wc.b_2("version")
    public String version;
    @wc.b_2("googleBlogId")
    public String blogId;
    @wc.b_2("url")
    public String url;
    @wc.b_2("exclude")
    public String exclude;
    @wc.b_2("include")
    public String include;
    @wc.b_2("searchOrderBy")
    public String searchOrderBy;
    @wc.b_2("relatedOrderBy")
    public String relatedOrderBy;
    @wc.b_2("categories")
    public List<CategoryConfig> categories = null;
    @wc.b_2("postPerPage")
    public int postPerPage;
    @wc.b_2("relatedPerPage")
    public int relatedPerPage;


}
