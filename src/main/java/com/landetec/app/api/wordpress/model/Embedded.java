package com.landetec.app.api.wordpress.model;

import java.util.List;

import wc.b_2;

/**
 * The featured media list under "wp:featuredmedia" starts as null, not empty.
 */
public class Embedded {

    @b_2("wp:featuredmedia")
    public List<WpFeaturedMedia> wpFeaturedMedia = null;

}
