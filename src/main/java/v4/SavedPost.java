package v4;

import model.BasePost;

/**
 * One row of muv_post_saved: a muv post the user saved, keyed by postId.
 */
public class SavedPost extends BasePost {
    /** The key; starts empty rather than null, since the column is NOT NULL. */
    public String postId = "";
}
