package com.landetec.app.api.wordpress.model;

import wc.b_2;

/**
 * File and pixel size of the media, with the named variants in sizes.
 */
public class MediaDetails {

    @b_2("file")
    public String file;
    @b_2("width")
    public Integer width;
    @b_2("height")
    public Integer height;
    @b_2("sizes")
    public Sizes sizes;

}
