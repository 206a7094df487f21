package app.config;

import json.JsonField;

/**
 * One id and key pair, read from the JSON fields "id" and "key".
 */
public class SecretKey {

    @JsonField("id")
    public String id;

    @JsonField("key")
    public String key;

}
