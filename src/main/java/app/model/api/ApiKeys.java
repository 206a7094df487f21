/*
 * Gson model receiving the JSON "api_keys" array as strings.
 */
package app.model.api;

public class ApiKeys {

    @com.google.gson.annotations.SerializedName("api_keys")
    public String[] apiKeys = null;
}
