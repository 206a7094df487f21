package app.model4;

import model.BasePost;

/**
 * One row of video_post_saved: a video post the user saved; text is its post id (column postId).
 */
public class TextEntityD
  extends BasePost
{
  public String text = "";
}
