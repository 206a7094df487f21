package app.config3;

import json.JsonName;

/**
 * Groups the per-module settings; the annotations, not the field names, set the JSON keys.
 */
public class ModuleConfig {

    @JsonName("sub_module_video")
    public VideoSettings video;

    @JsonName("sub_module_youtube")
    public YoutubeSettings youtube;

}
