package app.config.model;

import java.util.ArrayList;

import wc.b_2;

public class ScrapeRule {

    /**
     * urlRemove starts null, not empty, so check for null before iterating.
     */
    @b_2("url")
    public String url;

    @b_2("cssQuery")
    public String cssQuery;

    @b_2("remove")
    public String remove;

    @b_2("urlRemove")
    public ArrayList<String> urlRemove = null;

    @b_2("urlProtocol")
    public String urlProtocol;

}
