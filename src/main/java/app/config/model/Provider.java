/*
 * Holds one Gson-mapped provider: a name, an id and its list of categories.
 */
package app.config.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Provider {

    @SerializedName("name")
    public String name;

    /**
     * The JSON key native is a reserved Java word, so it is bound to nativeLabel.
     */
    @SerializedName("native")
    public String nativeLabel;

    @SerializedName("id")
    public String id;

    @SerializedName("categories")
    public List<CategoryConfig> categories = null;

}
