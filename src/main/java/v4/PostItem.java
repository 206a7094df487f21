package v4;

import model.BasePost;

/**
 * One row of muv_post_related: a post related to the muv post on screen, keyed by postId.
 */
public class PostItem extends BasePost {
    public String postId;
}
