package blogger.model;

import java.util.List;

public class PostPage {

    @wc.b_2("kind")
    public String kind;
    @wc.b_2("etag")
    public String etag;
    @wc.b_2("nextPageToken")
    public String nextPageToken;
    /**
     * items starts null rather than empty, so check it before iterating.
     */
    @wc.b_2("items")
    public List<Post2> items = null;

}
