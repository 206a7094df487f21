package app.config3;

import json.JsonName;

/**
 * One video category entry; JSON keys come from the annotations, not the field names.
 */
public class CategoryConfig {

    @JsonName("catId")
    public String catId;

    @JsonName("title")
    public String title;

    @JsonName("order")
    public int order;

    @JsonName("orderBy")
    public String orderBy;

    @JsonName("isEnabled")
    public boolean isEnabled;

}
