/*
 * Gson model of FeedConfig's b_token_src object, holding b_token and b_source.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {

    @SerializedName("b_token")

    public String token;

    @SerializedName("b_source")

    public String source;

}
