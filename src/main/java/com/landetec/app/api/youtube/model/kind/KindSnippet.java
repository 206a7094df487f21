package com.landetec.app.api.youtube.model.kind;

import wc.b_2;

/**
 * Only the title is kept from the YouTube snippet object.
 */
public class KindSnippet {
    @b_2("title")
    public String title;

}
