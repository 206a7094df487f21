package app.config2;

import json.JsonKey;

/**
 * One entry of SiteConfig.categories, bound field by field from the JSON keys named in each
 * annotation.
 */
public class CategoryConfig {
    @JsonKey("title")
    public String title;
    @JsonKey("catId")
    public String categoryId;
    @JsonKey("order")
    public int order;
    @JsonKey("orderBy")
    public String orderBy;
    @JsonKey("isEnabled")
    public boolean enabled;
}
