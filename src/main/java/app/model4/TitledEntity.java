/*
 * Adds to BasePost the int fields count and label and a subtitle string.
 */
package app.model4;

import model.BasePost;

public class TitledEntity
  extends BasePost
{
  public int count;
  public int label;
  public String subtitle;
}
