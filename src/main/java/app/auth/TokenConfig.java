package app.auth;

import java.util.List;

import wc.b_2;

public class TokenConfig {
    /**
     * Starts as null, so readers must handle null as well as an empty list.
     */
    @b_2("form_body_params")
    public List<FormBodyParam> formBodyParams = null;

    @b_2("access_token")
    public String accessToken;
    @b_2("token_endpoint")
    public String tokenEndpoint;
    @b_2("token_json_url")
    public String tokenJsonUrl;
    /**
     * An int left unset stays 0.
     */
    @b_2("expires_in")
    public int expiresIn;
    @b_2("token_type")
    public String tokenType;
    @b_2("is_check_expiration")
    public boolean isCheckExpiration;
    @b_2("is_get_token_from_json")
    public boolean isGetTokenFromJson;

}
