package app.config.model;

import java.util.List;

import wc.b_2;

public class SiteConfig {

    @b_2("isEnabled")
    public boolean isEnabled;

    @b_2("numEntries")
    public int numEntries;

    /**
     * bruteFeeds starts null, not empty, so check for null before iterating.
     */
    @b_2("bruteFeeds")
    public List<ScrapeRule> bruteFeeds = null;

}
