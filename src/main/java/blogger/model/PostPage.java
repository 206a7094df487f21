/*
 * Gson-mapped page of posts: the items list plus the token used to request the following page.
 */
package blogger.model;

import java.util.List;

public class PostPage {

    @com.google.gson.annotations.SerializedName("kind")
    public String kind;
    @com.google.gson.annotations.SerializedName("etag")
    public String etag;
    @com.google.gson.annotations.SerializedName("nextPageToken")
    public String nextPageToken;
    @com.google.gson.annotations.SerializedName("items")
    public List<Post2> items = null;

}
