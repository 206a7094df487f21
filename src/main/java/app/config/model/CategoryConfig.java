/*
 * Holds one Gson-mapped category: its title, whether it starts expanded, and its list of feed
 * settings.
 */
package app.config.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CategoryConfig {

    @SerializedName("title")
    public String title;

    @SerializedName("isExpanded")
    public boolean isExpanded;

    @SerializedName("feeds")
    public List<FeedConfig> feeds = null;

}
