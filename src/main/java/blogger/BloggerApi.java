package blogger;

import app.ads.RemoteConfigs;

import blogger.model.Post2;
import blogger.model.PostPage;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Blogger API v3 posts endpoints, read by the module workers, NotificationWorker and DeepLinkActivity.
 */
public interface BloggerApi {

    /** One post by its id. */
    @GET("blogs/{blogId}/posts/{postId}")
    Call<Post2> getPost(@Path("blogId") String blogId, @Path("postId") String postId, @Query("key") String key);

    /** One post by its path on the blog ("/2024/01/title.html"). */
    @GET("blogs/{blogId}/posts/bypath")
    Call<Post2> getPostByPath(@Path("blogId") String blogId, @Query("path") String path, @Query("key") String key);

    /** The first page of posts with the given labels (comma-separated). */
    @GET("blogs/{blogId}/posts")
    Call<PostPage> getPosts(@Path("blogId") String blogId, @Query("labels") String labels, @Query("orderBy") String orderBy,
                            @Query("maxResults") int maxResults, @Query("key") String key);

    /** The page of posts that pageToken names. */
    @GET("blogs/{blogId}/posts")
    Call<PostPage> getPostsNextPage(@Path("blogId") String blogId, @Query("labels") String labels, @Query("orderBy") String orderBy,
                                    @Query("pageToken") String pageToken, @Query("maxResults") int maxResults, @Query("key") String key);

    /** The first page of posts matching query. */
    @GET("blogs/{blogId}/posts/search")
    Call<PostPage> searchPosts(@Path("blogId") String blogId, @Query("q") String query, @Query("labels") String labels,
                               @Query("orderBy") String orderBy, @Query("maxResults") int maxResults, @Query("key") String key);

    /** The search results page that pageToken names. */
    @GET("blogs/{blogId}/posts/search")
    Call<PostPage> searchPostsNextPage(@Path("blogId") String blogId, @Query("q") String query, @Query("labels") String labels,
                                       @Query("orderBy") String orderBy, @Query("pageToken") String pageToken,
                                       @Query("maxResults") int maxResults, @Query("key") String key);

    /** The shared client, built on first use. */
    static BloggerApi getService() {
        return Holder.get();
    }

    /** Holds the one instance and the API host. */
    final class Holder {
        /**
         * The host DeepLinkActivity also builds Blogger URLs on; a run may point it elsewhere
         * (127.0.0.1) before the first call.
         */
        public static String baseUrl = "https://www.googleapis.com/";

        private static BloggerApi service;

        // The host the instance was built for; a new baseUrl builds a new instance.
        private static String serviceBaseUrl;

        private Holder() {
        }

        static synchronized BloggerApi get() {
            if (service == null || !baseUrl.equals(serviceBaseUrl)) {
                serviceBaseUrl = baseUrl;
                // The API version comes from remote config ("v3" when blank), read once here.
                service = new Retrofit.Builder()
                        .baseUrl(baseUrl + "blogger/" + RemoteConfigs.getBloggerJsonApiVersion() + "/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(BloggerApi.class);
            }
            return service;
        }
    }
}
