/*
 * Adds to BasePost a text field that starts as the empty string.
 */
package app.model4;

import model.BasePost;

public class TextEntity
  extends BasePost
{
  public String text = "";
}
