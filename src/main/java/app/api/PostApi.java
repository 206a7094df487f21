package app.api;

import ak.b_2;
import ck.f_2;
import ck.s_2;
import ck.t_2;

import com.landetec.app.api.wordpress.model.Post;

import java.util.List;

/**
 * Paths are relative and resolve against the base URL set in ApiFactory. Every query requests the
 * same fixed _fields list, so Post is only ever filled from those fields.
 */
public interface PostApi {
    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    b_2<List<Post>> listPosts(@t_2("tags") String tag, @t_2("exclude") String exclude, @t_2("categories") String cat, @t_2("categories_exclude") String excludeCat, @t_2("orderby") String orderBy, @t_2("page") int page, @t_2("per_page") int size);

    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    b_2<List<Post>> listPostsExcluding(@t_2("exclude") String exclude, @t_2("categories") String cat, @t_2("categories_exclude") String excludeCat, @t_2("orderby") String orderBy, @t_2("page") int page, @t_2("per_page") int size);

    /**
     * postId fills the {id} path segment, not a query parameter.
     */
    @f_2("wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    b_2<Post> fetchPost(@s_2("id") String postId);

    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    b_2<List<Post>> listPostsByCategory(@t_2("categories") String cat, @t_2("categories_exclude") String excludeCat, @t_2("orderby") String orderBy, @t_2("page") int page, @t_2("per_page") int size);

    /**
     * Takes no page parameter, so at most perPage of the included ids come back in one call.
     */
    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    b_2<List<Post>> listIncludedPosts(@t_2("include") String highlight, @t_2("per_page") int perPage);

    /**
     * Only one search results page is returned per call; page and per_page select it.
     */
    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    b_2<List<Post>> searchPosts(@t_2("search") String highlight, @t_2("orderby") String orderBy, @t_2("categories") String cat, @t_2("page") int page, @t_2("per_page") int size);

    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    b_2<List<Post>> listPostsByTag(@t_2("tags") String tag, @t_2("exclude") String excludeCat, @t_2("categories") String cat, @t_2("orderby") String orderBy, @t_2("page") int page, @t_2("per_page") int size);

    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    b_2<List<Post>> listPostsByCategoryExcluding(@t_2("exclude") String tag, @t_2("categories") String cat, @t_2("orderby") String orderBy, @t_2("page") int page, @t_2("per_page") int size);

}
