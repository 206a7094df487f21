/*
 * Holds one entry of the kinds list in YoutubeSettings, as Gson maps it from JSON.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

public class KindConfig {

    @SerializedName("kindId")
    public String kindId;

    @SerializedName("title")
    public String title;

    @SerializedName("order")
    public int order;

    @SerializedName("isEnabled")
    public boolean isEnabled;

}
