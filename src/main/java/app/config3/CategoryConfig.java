/*
 * Holds one video category entry as Gson maps it, with each field bound to the JSON key in its
 * annotation.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

public class CategoryConfig {

    @SerializedName("catId")
    public String catId;

    @SerializedName("title")
    public String title;

    @SerializedName("order")
    public int order;

    @SerializedName("orderBy")
    public String orderBy;

    @SerializedName("isEnabled")
    public boolean isEnabled;

}
