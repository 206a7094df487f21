package com.landetec.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

/**
 * Medium image variant of a media item, with file, size, MIME type and URL. Any key missing from
 * the JSON leaves its field null.
 */
public class Medium {

    @SerializedName("file")
    public String file;
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("source_url")
    public String sourceUrl;

}
