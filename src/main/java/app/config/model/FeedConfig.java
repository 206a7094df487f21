package app.config.model;

import wc.b_2;

/**
 * Every flag is a primitive boolean and reads false when unset. maxResults is a primitive int and
 * reads 0, never null.
 */
public class FeedConfig {

    @b_2("name")
    public String name;

    @b_2("isFetch")
    public boolean isFetch;

    @b_2("isNotify")
    public boolean isNotify;

    @b_2("isJson")
    public boolean isJson;

    @b_2("isBruteForce")
    public boolean isBruteForce;

    @b_2("isSearch")
    public boolean isSearch;

    @b_2("isShowInHome")
    public boolean isShowInHome;

    @b_2("isVisitWeb")
    public boolean isVisitWeb;

    @b_2("url")
    public String url;

    @b_2("googleBlogId")
    public String googleBlogId;

    @b_2("web")
    public String web;

    @b_2("orderBy")
    public String orderBy;

    @b_2("maxResults")
    public int maxResults;

}
