package app.model;

/**
 * JSON keys differ from field names: isEnabled maps to enabled and isLinear maps to linear.
 */
public class CategoryConfig {
    @wc.b_2("isEnabled")
    public boolean enabled;
    @wc.b_2("order")
    public int order;
    @wc.b_2("isLinear")
    public boolean linear;
    @wc.b_2("title")
    public String title;
    @wc.b_2("catId")
    public String catId;
    @wc.b_2("orderBy")
    public String orderBy;
}
