package com.landetec.app.api.youtube.model.kind;

import java.util.List;

import wc.b_2;

/**
 * A list response wrapper. items starts as null, not an empty list.
 */
public class YoutubeKind {
    @b_2("items")
    public List<KindItem> items = null;

}
