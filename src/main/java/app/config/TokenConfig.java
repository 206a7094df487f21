package app.config;

import java.util.List;

import json.JsonField;

/**
 * secretKeys stays null and refreshDelayMillis stays 1000 ms unless the JSON sets them.
 */
public class TokenConfig {

    @JsonField("secretKeys")
    public List<SecretKey> secretKeys = null;

    @JsonField("tokenUrlParameter")
    public String tokenUrlParameter;

    @JsonField("refreshDelayMillis")
    public long refreshDelayMillis = 1000L;
}
