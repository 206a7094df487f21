package app.model.api;

import java.util.List;

/**
 * The list starts null, so readers must check it before iterating.
 */
public class ItemList {

    @wc.b_2("items")
    public List<String> items = null;
}
