package app.entity;

import model.BasePost;

/**
 * One row of mub_post_related: a post related to the mub post on screen, keyed by postId.
 */
public class RelatedPostEntity extends BasePost {
    /** The key; starts empty rather than null, since the column is NOT NULL. */
    public String postId = "";
}
