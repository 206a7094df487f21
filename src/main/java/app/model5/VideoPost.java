/*
 * Video post that adds width, height and a url to Post2's fields.
 */
package app.model5;

public class VideoPost extends Post2 {
    public int width;
    public int height;
    public String url;
}
