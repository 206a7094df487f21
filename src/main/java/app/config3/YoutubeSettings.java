/*
 * Wraps the kinds list, which stays null when the JSON omits kinds.
 */
package app.config3;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class YoutubeSettings {

    @SerializedName("kinds")
    public List<KindConfig> kinds = null;

}
