package app.config.model;

import java.util.List;

import wc.b_2;

public class Provider {

    @b_2("name")
    public String name;

    /**
     * The key is "native", but the field cannot use that name because native is a Java keyword.
     */
    @b_2("native")
    public String nativeLabel;

    @b_2("id")
    public String id;

    @b_2("categories")
    public List<CategoryConfig> categories = null;

}
