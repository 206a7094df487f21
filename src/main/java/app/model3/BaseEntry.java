package app.model3;

/**
 * The feed-entry columns shared by the entries and entry_search tables; CachedEntry and TimedEntry
 * add their row id. The flags are 0 or 1.
 */
public class BaseEntry {
    public int feedId;
    public String postId;
    public String title;
    public String author;
    public String date;
    public long dateMillis;
    public String url;
    public String thumbUrl;
    public String content;
    public String excerpt;
    public int isUnread;
    public int isBookmarked;
    public String feedTitle;
    public int isShowInHome;
    public int isVisitWebsite;
}
