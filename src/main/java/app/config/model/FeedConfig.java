/*
 * Holds the Gson-mapped settings of one feed: on/off flags, a url with related id and web strings,
 * an ordering string and a result count. Gson leaves any key missing from the JSON at its Java
 * default, so absent flags read false, absent strings null and maxResults 0.
 */
package app.config.model;

import com.google.gson.annotations.SerializedName;

public class FeedConfig {

    @SerializedName("name")
    public String name;

    @SerializedName("isFetch")
    public boolean isFetch;

    @SerializedName("isNotify")
    public boolean isNotify;

    @SerializedName("isJson")
    public boolean isJson;

    @SerializedName("isBruteForce")
    public boolean isBruteForce;

    @SerializedName("isSearch")
    public boolean isSearch;

    @SerializedName("isShowInHome")
    public boolean isShowInHome;

    @SerializedName("isVisitWeb")
    public boolean isVisitWeb;

    @SerializedName("url")
    public String url;

    @SerializedName("googleBlogId")
    public String googleBlogId;

    @SerializedName("web")
    public String web;

    @SerializedName("orderBy")
    public String orderBy;

    @SerializedName("maxResults")
    public int maxResults;

}
