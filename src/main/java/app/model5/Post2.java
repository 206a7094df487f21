/*
 * Plain data holder for the fields shared by TextPost and VideoPost.
 */
package app.model5;

public class Post2 {
    public String id;
    public String title;
    public String dateText;
    public long timestamp;
    public String content;
    public String type;
    public String duration;
}
