package app.config3;

import java.util.List;

import json.JsonName;

public class YoutubeSettings {

    /**
     * Stays null unless set, so readers must handle null as well as an empty list.
     */
    @JsonName("kinds")
    public List<KindConfig> kinds = null;

}
