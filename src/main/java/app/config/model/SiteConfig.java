/*
 * Holds Gson-mapped site settings: an enabled flag, an entry count, and the ScrapeRule list read
 * from bruteFeeds.
 */
package app.config.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SiteConfig {

    @SerializedName("isEnabled")
    public boolean isEnabled;

    @SerializedName("numEntries")
    public int numEntries;

    @SerializedName("bruteFeeds")
    public List<ScrapeRule> bruteFeeds = null;

}
