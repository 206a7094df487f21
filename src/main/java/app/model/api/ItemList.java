/*
 * Gson model wrapping the JSON "items" array as a string list.
 */
package app.model.api;

import java.util.List;

public class ItemList {

    @com.google.gson.annotations.SerializedName("items")
    public List<String> items = null;
}
