/*
 * Holds token settings that Gson fills from the snake_case JSON keys given in each annotation.
 * When a key is absent, formBodyParams stays null, expiresIn stays 0 and both flags stay false.
 */
package app.auth;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TokenConfig {
    @SerializedName("form_body_params")
    public List<FormBodyParam> formBodyParams = null;

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("token_endpoint")
    public String tokenEndpoint;
    @SerializedName("token_json_url")
    public String tokenJsonUrl;
    @SerializedName("expires_in")
    public int expiresIn;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("is_check_expiration")
    public boolean isCheckExpiration;
    @SerializedName("is_get_token_from_json")
    public boolean isGetTokenFromJson;

}
