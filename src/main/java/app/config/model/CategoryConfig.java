package app.config.model;

import java.util.List;

import wc.b_2;

public class CategoryConfig {

    @b_2("title")
    public String title;

    @b_2("isExpanded")
    public boolean isExpanded;

    /**
     * feeds starts null, not empty, so check for null before iterating.
     */
    @b_2("feeds")
    public List<FeedConfig> feeds = null;

}
