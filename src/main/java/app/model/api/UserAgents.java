/*
 * Gson model reading the JSON "user_agents" array into strings.
 */
package app.model.api;

public class UserAgents {

    @com.google.gson.annotations.SerializedName("user_agents")
    public String[] userAgents = null;
}
