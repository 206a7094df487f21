/*
 * Gson model of one entry in FeedConfig's x_subtitle list: URL, language name and code, and MIME
 * type.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class SubtitleTrack {

    @SerializedName("sub_url")

    public String subUrl;

    @SerializedName("sub_language")

    public String subLanguage;

    @SerializedName("sub_language_code")

    public String subLanguageCode;

    @SerializedName("mime_type")

    public String mimeType;

}
