package app.config.model;

import java.util.List;

import wc.b_2;

public class RootConfig {

    @b_2("version")
    public String version;

    /**
     * defaultsFeeds starts null, not empty, so check for null before iterating.
     */
    @b_2("defaultsFeeds")
    public List<Provider> defaultsFeeds = null;

}
