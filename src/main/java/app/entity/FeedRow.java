package app.entity;

import model.BasePost;

/**
 * One row of mub_post_search: a mub search result, keyed by postId.
 */
public class FeedRow extends BasePost {
    public String postId;
}
