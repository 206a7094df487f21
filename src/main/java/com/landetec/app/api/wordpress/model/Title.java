package com.landetec.app.api.wordpress.model;

import wc.b_2;

/**
 * The post title as a rendered string.
 */
public class Title {

    @b_2("rendered")
    public String rendered;

}
