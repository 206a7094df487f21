package app.entity;

import model.BasePost;

/**
 * One row of mub_post_search: a mub search result, keyed by postId.
 */
public class FeedRow extends BasePost {
    /** The key; starts empty rather than null, since the column is NOT NULL. */
    public String postId = "";
}
