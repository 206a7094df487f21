package com.landetec.app.api.wordpress.model;

import wc.b_2;

/**
 * Holds a WordPress post body as the rendered HTML string.
 */
public class Content {

    @b_2("rendered")
    public String rendered;

}
