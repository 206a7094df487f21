package com.landetec.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

/**
 * One embedded featured-media entry, with its URL, page link, media and MIME types, and the
 * detailed dimensions and size variants under media_details.
 */
public class WpFeaturedMedia {

    @SerializedName("source_url")
    public String sourceUrl;
    @SerializedName("link")
    public String link;
    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("media_details")
    public MediaDetails mediaDetails;

}
