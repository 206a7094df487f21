package com.landetec.app.api.youtube.model.playlistitems;

import wc.b_2;

/**
 * The video ID of one playlist entry, from its contentDetails.
 */
public class PContentDetails {
    @b_2("videoId")
    public String videoId;

}
