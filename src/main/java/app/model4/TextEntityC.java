package app.model4;

import model.BasePost;

/**
 * One row of video_post_related: a post related to the video post on screen; text is its post id
 * (column postId).
 */
public class TextEntityC
  extends BasePost
{
  public String text = "";
}
