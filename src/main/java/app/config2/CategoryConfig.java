/*
 * Gson-mapped settings for one content category: its title, category id, sort order, order-by key
 * and whether it is enabled.
 */
package app.config2;

import com.google.gson.annotations.SerializedName;

public class CategoryConfig {
    @SerializedName("title")
    public String title;
    @SerializedName("catId")
    public String categoryId;
    @SerializedName("order")
    public int order;
    @SerializedName("orderBy")
    public String orderBy;
    @SerializedName("isEnabled")
    public boolean enabled;
}
