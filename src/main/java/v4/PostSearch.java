package v4;

import model.BasePost;

/**
 * One row of muv_post_search: a muv search result, keyed by postId.
 */
public class PostSearch extends BasePost {
    /** The key; starts empty rather than null, since the column is NOT NULL. */
    public String postId = "";
}
