package app.model2;

import json.JsonKey;

/**
 * Shape of the badges object in FeedConfig; each badge is a plain string.
 */
public class BadgeInfo {

    @JsonKey("badge1")

    public String badge1;

    @JsonKey("badge2")

    public String badge2;

    @JsonKey("badge3")

    public String badge3;

}
