package app.entity;

import model.BasePost;

/**
 * One row of mub_post_recent: a mub post the user watched, keyed by postId.
 */
public class MuvWatchEntity extends BasePost {
    /** The key; starts empty rather than null, since the column is NOT NULL. */
    public String postId = "";
}
