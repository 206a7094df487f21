package v4;

import model.BasePost;

/**
 * One row of muv_post_recent: a muv post the user watched, keyed by postId.
 */
public class MuvPost2 extends BasePost {
    /** The key; starts empty rather than null, since the column is NOT NULL. */
    public String postId = "";
}
