package com.landetec.app.api.youtube.model.kind;

import wc.b_2;

/**
 * One item of a YouTube Data API list response with its snippet.
 */
public class KindItem {
    @b_2("kind")
    public String kind;
    @b_2("id")
    public String id;
    @b_2("snippet")
    public KindSnippet snippet;

}
