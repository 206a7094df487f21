package app.auth;

import wc.b_2;

/**
 * Each field maps to the JSON key in its annotation; values starts as null.
 */
public class FormBodyParam {
    @b_2("name")
    public String name;
    @b_2("value")
    public String value;
    @b_2("values")
    public String[] values = null;
}
