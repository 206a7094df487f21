package app.model2;

import json.JsonKey;

/**
 * One video entry; x_data carries its FeedConfig with sources and display settings.
 */
public class VideoItem {

    @JsonKey("duration")

    public String duration;

    @JsonKey("title")

    public String title;

    @JsonKey("stream_url")

    public String streamUrl;

    @JsonKey("x_data")

    public FeedConfig extraData;

}
