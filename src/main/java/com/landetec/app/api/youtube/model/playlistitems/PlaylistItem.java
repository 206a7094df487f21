package com.landetec.app.api.youtube.model.playlistitems;

import wc.b_2;

/**
 * A playlist entry. The video ID sits inside contentDetails.
 */
public class PlaylistItem {
    @b_2("contentDetails")
    public PContentDetails contentDetails;

}
