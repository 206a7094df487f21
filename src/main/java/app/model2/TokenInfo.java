package app.model2;

import json.JsonKey;

/**
 * Shape of the b_token_src object inside FeedConfig.
 */
public class TokenInfo {

    @JsonKey("b_token")

    public String token;

    @JsonKey("b_source")

    public String source;

}
