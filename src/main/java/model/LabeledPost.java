/*
 * BasePost subclass adding a post id that defaults to the empty string.
 */
package model;

public class LabeledPost extends BasePost {

    public String postId = "";

    public LabeledPost() {
    }
}
