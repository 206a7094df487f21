package com.landetec.app.api.wordpress.model;

import wc.b_2;

/**
 * Named image size variants. Each is a reference, so check for null before use.
 */
public class Sizes {

    @b_2("medium")
    public Medium medium;
    @b_2("large")
    public Large large;
    @b_2("full")
    public Full full;
    @b_2("medium_large")
    public MediumLarge mediumLarge;

}
