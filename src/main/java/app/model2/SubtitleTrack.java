package app.model2;

import json.JsonKey;

/**
 * One entry of FeedConfig's x_subtitle list.
 */
public class SubtitleTrack {

    @JsonKey("sub_url")

    public String subUrl;

    @JsonKey("sub_language")

    public String subLanguage;

    @JsonKey("sub_language_code")

    public String subLanguageCode;

    @JsonKey("mime_type")

    public String mimeType;

}
