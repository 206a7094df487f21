/*
 * Groups the two sub-module settings objects, each filled from its own sub_module_ JSON key.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

public class ModuleConfig {

    @SerializedName("sub_module_video")
    public VideoSettings video;

    @SerializedName("sub_module_youtube")
    public YoutubeSettings youtube;

}
