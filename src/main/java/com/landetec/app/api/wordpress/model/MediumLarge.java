package com.landetec.app.api.wordpress.model;

import wc.b_2;

/**
 * The "medium_large" size variant: file, dimensions, MIME type and source URL.
 */
public class MediumLarge {

    @b_2("file")
    public String file;
    @b_2("width")
    public Integer width;
    @b_2("height")
    public Integer height;
    @b_2("mime_type")
    public String mimeType;
    @b_2("source_url")
    public String sourceUrl;

}
