/*
 * One configured category entry as read by Gson: whether it shows, its position, title, category
 * ID and sort order.
 */
package app.model;

public class CategoryConfig {
    /**
     * Absent isEnabled or isLinear keys leave these false.
     */
    @com.google.gson.annotations.SerializedName("isEnabled")
    public boolean enabled;
    @com.google.gson.annotations.SerializedName("order")
    public int order;
    @com.google.gson.annotations.SerializedName("isLinear")
    public boolean linear;
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.SerializedName("catId")
    public String catId;
    @com.google.gson.annotations.SerializedName("orderBy")
    public String orderBy;
}
