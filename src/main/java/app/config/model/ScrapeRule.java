/*
 * Holds one Gson-mapped rule: a url, a CSS query string, remove and urlProtocol strings, and a
 * urlRemove string list that stays null when its key is absent.
 */
package app.config.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ScrapeRule {

    @SerializedName("url")
    public String url;

    @SerializedName("cssQuery")
    public String cssQuery;

    @SerializedName("remove")
    public String remove;

    @SerializedName("urlRemove")
    public ArrayList<String> urlRemove = null;

    @SerializedName("urlProtocol")
    public String urlProtocol;

}
