package app.entity;

import model.BasePost;

/**
 * One row of mub_post_saved: a mub post the user saved, keyed by postId.
 */
public class CacheEntry extends BasePost {
    /** The key; starts empty rather than null, since the column is NOT NULL. */
    public String postId = "";
}
