package blogger.model;

import java.util.List;

public class Post2 {

    @wc.b_2("kind")
    public String kind;
    @wc.b_2("id")
    public String id;
    @wc.b_2("blog")
    public Blog blog;
    /**
     * published and updated stay raw strings; nothing here parses them.
     */
    @wc.b_2("published")
    public String published;
    @wc.b_2("updated")
    public String updated;
    @wc.b_2("url")
    public String url;
    @wc.b_2("selfLink")
    public String selfLink;
    @wc.b_2("title")
    public String title;
    @wc.b_2("titleLink")
    public String titleLink;
    @wc.b_2("content")
    public String content;
    @wc.b_2("author")
    public Author author;
    @wc.b_2("status")
    public String status;
    /**
     * images, labels, blog and author all start null, so check them before use.
     */
    @wc.b_2("images")
    public List<Object> images = null;
    @wc.b_2("labels")
    public List<String> labels = null;

}
