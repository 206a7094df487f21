package app.config3;

import json.JsonName;

/**
 * One YouTube kind entry; JSON keys come from the annotations, not the field names.
 */
public class KindConfig {

    @JsonName("kindId")
    public String kindId;

    @JsonName("title")
    public String title;

    @JsonName("order")
    public int order;

    @JsonName("isEnabled")
    public boolean isEnabled;

}
