package app.config3;

import json.JsonName;

/**
 * Top of the config tree; module leads to the video and YouTube settings.
 */
public class RootConfig {

    @JsonName("version")
    public String version;

    @JsonName("module")
    public ModuleConfig module;

}
