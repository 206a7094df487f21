package v4;

import model.BasePost;

/**
 * One row of muv_post_search: a muv search result, keyed by postId.
 */
public class PostSearch extends BasePost {
    public String postId;
}
