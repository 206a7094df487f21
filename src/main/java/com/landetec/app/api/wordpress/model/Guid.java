package com.landetec.app.api.wordpress.model;

import wc.b_2;

/**
 * Wraps the rendered GUID string of a WordPress object.
 */
public class Guid {

    @b_2("rendered")
    public String rendered;

}
