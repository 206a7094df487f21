/*
 * Text post that adds a subtitle, which defaults to empty rather than null.
 */
package app.model5;

public class TextPost extends Post2 {
    public String subtitle = "";
}
