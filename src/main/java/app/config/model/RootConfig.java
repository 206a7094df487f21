/*
 * Top of the Gson-mapped configuration: a version string and the providers listed under
 * defaultsFeeds.
 */
package app.config.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RootConfig {

    @SerializedName("version")
    public String version;

    @SerializedName("defaultsFeeds")
    public List<Provider> defaultsFeeds = null;

}
