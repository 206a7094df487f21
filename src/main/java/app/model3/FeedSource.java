package app.model3;

/**
 * One row of the feed table: a feed the app fetches entries from, in the category categoryId.
 * The is/has flags are 0 or 1.
 */
public class FeedSource {
    public int id;
    public int categoryId;
    public String title;
    public String feedUrl;
    public String siteUrl;
    public String googleBlogId;
    public String orderBy;
    public String iconUrl;
    public int maxResults;
    public int hasIcon;
    public int isJson;
    public int isFetch;
    public int isNotify;
    public int isSearch;
    public int isShowInHome;
    public int isVisitWebsite;
}
