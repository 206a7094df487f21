package app.model.api;

/**
 * The array starts null, so readers must check it before indexing.
 */
public class UserAgents {

    @wc.b_2("user_agents")
    public String[] userAgents = null;
}
