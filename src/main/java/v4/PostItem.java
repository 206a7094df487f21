package v4;

import model.BasePost;

/**
 * One row of muv_post_related: a post related to the muv post on screen, keyed by postId.
 */
public class PostItem extends BasePost {
    /** The key; starts empty rather than null, since the column is NOT NULL. */
    public String postId = "";
}
