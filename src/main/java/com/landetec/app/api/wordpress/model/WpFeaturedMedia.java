package com.landetec.app.api.wordpress.model;

import wc.b_2;

/**
 * One featured media entry. Dimensions and size variants sit in mediaDetails.
 */
public class WpFeaturedMedia {

    @b_2("source_url")
    public String sourceUrl;
    @b_2("link")
    public String link;
    @b_2("media_type")
    public String mediaType;
    @b_2("mime_type")
    public String mimeType;
    @b_2("media_details")
    public MediaDetails mediaDetails;

}
