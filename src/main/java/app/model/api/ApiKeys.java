package app.model.api;

/**
 * Holds an array of key strings; the field starts null, not empty.
 */
public class ApiKeys {

    @wc.b_2("api_keys")
    public String[] apiKeys = null;
}
