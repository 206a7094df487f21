/*
 * Declares Retrofit calls to the WordPress REST posts endpoint. Each path asks for the same
 * trimmed field set through _fields, and the methods differ only in which filters they add.
 * Retrofit appends each @Query argument after the fixed query in the path and leaves out any
 * argument that is null, so a caller can skip a String filter by passing null. The int page and
 * size arguments are always sent.
 */
package app.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.landetec.app.api.wordpress.model.Post;

import java.util.List;

public interface PostApi {
    /**
     * One page of posts, filtered by tag, by post IDs to exclude, and by categories to include and
     * exclude, in the given order.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> listPosts(@Query("tags") String tag, @Query("exclude") String exclude, @Query("categories") String cat, @Query("categories_exclude") String excludeCat, @Query("orderby") String orderBy, @Query("page") int page, @Query("per_page") int size);

    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> listPostsExcluding(@Query("exclude") String exclude, @Query("categories") String cat, @Query("categories_exclude") String excludeCat, @Query("orderby") String orderBy, @Query("page") int page, @Query("per_page") int size);

    /**
     * Gets a single post; postId is URL-encoded into the path before the fixed query.
     */
    @GET("wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<Post> fetchPost(@Path("id") String postId);

    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> listPostsByCategory(@Query("categories") String cat, @Query("categories_exclude") String excludeCat, @Query("orderby") String orderBy, @Query("page") int page, @Query("per_page") int size);

    /**
     * Gets the posts whose IDs are listed in include; IDs beyond perPage fall on pages this call
     * never asks for.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> listIncludedPosts(@Query("include") String highlight, @Query("per_page") int perPage);

    /**
     * Full-text search limited by the categories filter, one page at a time.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> searchPosts(@Query("search") String highlight, @Query("orderby") String orderBy, @Query("categories") String cat, @Query("page") int page, @Query("per_page") int size);

    /**
     * Here excludeCat fills the exclude query, not categories_exclude.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> listPostsByTag(@Query("tags") String tag, @Query("exclude") String excludeCat, @Query("categories") String cat, @Query("orderby") String orderBy, @Query("page") int page, @Query("per_page") int size);

    /**
     * The tag argument fills the exclude query.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> listPostsByCategoryExcluding(@Query("exclude") String tag, @Query("categories") String cat, @Query("orderby") String orderBy, @Query("page") int page, @Query("per_page") int size);

}
