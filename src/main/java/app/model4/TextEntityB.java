package app.model4;

import model.BasePost;

/**
 * One row of video_post_recent: a video post the user watched; text is its post id (column postId).
 */
public class TextEntityB
  extends BasePost
{
  public String text = "";
}
