/*
 * Gson target for a token response, with each field bound to its snake_case JSON key. A key
 * missing from the JSON leaves the two int fields at 0 and every string null.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expires_in")
    public int expiresIn;
    @SerializedName("ext_expires_in")
    public int extExpiresIn;
    @SerializedName("id_token")
    public String idToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("scope")
    public String scope;
    @SerializedName("token_type")
    public String tokenType;
}
