package api;

import com.landetec.app.api.youtube.model.kind.YoutubeKind;
import com.landetec.app.api.youtube.model.playlistitems.Playlist;
import com.landetec.app.api.youtube.model.search.YoutubeSearch;
import com.landetec.app.api.youtube.model.search.channel.Channel;
import com.landetec.app.api.youtube.model.videos.Video;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * YouTube Data API v3 endpoints read by the YouTube workers.
 */
public interface YoutubeApi {

    /** Titles of channels by id (comma-separated). */
    @GET("channels?part=snippet")
    Call<YoutubeKind> getChannelDetails(@Query("id") String ids, @Query("key") String key);

    /** Titles of playlists by id (comma-separated). */
    @GET("playlists?part=snippet")
    Call<YoutubeKind> getPlaylistDetails(@Query("id") String ids, @Query("key") String key);

    /** The newest videos of a channel, first page. */
    @GET("search?part=id&type=video&order=date")
    Call<Channel> getChannelItems(@Query("channelId") String channelId, @Query("key") String key,
                                  @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    /** The newest videos of a channel, the page that pageToken names. */
    @GET("search?part=id&type=video&order=date")
    Call<Channel> getChannelItemsPage(@Query("channelId") String channelId, @Query("key") String key,
                                      @Query("regionCode") String regionCode, @Query("pageToken") String pageToken,
                                      @Query("maxResults") int maxResults);

    /** The videos of a playlist, first page. */
    @GET("playlistItems?part=contentDetails")
    Call<Playlist> getPlaylistItems(@Query("playlistId") String playlistId, @Query("key") String key,
                                    @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    /** The videos of a playlist, the page that pageToken names. */
    @GET("playlistItems?part=contentDetails")
    Call<Playlist> getPlaylistItemsPage(@Query("playlistId") String playlistId, @Query("key") String key,
                                        @Query("regionCode") String regionCode, @Query("pageToken") String pageToken,
                                        @Query("maxResults") int maxResults);

    /** Snippet, duration and view count of videos by id (comma-separated). */
    @GET("videos?part=snippet,contentDetails,statistics")
    Call<Video> getVideos(@Query("id") String ids, @Query("key") String key);

    /** Videos matching query, first page. */
    @GET("search?part=id&type=video")
    Call<YoutubeSearch> search(@Query("q") String query, @Query("key") String key,
                               @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    /** Videos matching query, the page that pageToken names. */
    @GET("search?part=id&type=video")
    Call<YoutubeSearch> searchPage(@Query("q") String query, @Query("key") String key,
                                   @Query("regionCode") String regionCode, @Query("pageToken") String pageToken,
                                   @Query("maxResults") int maxResults);

    /** The shared client, built on first use. */
    static YoutubeApi getInstance() {
        return Holder.get();
    }

    /** Holds the one instance and the API base URL. */
    final class Holder {
        /** The YouTube Data API; a run may point it elsewhere (127.0.0.1). */
        public static String baseUrl = "https://www.googleapis.com/youtube/v3/";

        private static YoutubeApi service;

        /** The base URL service was built for. */
        private static String serviceUrl;

        private Holder() {
        }

        static synchronized YoutubeApi get() {
            // built again when baseUrl was pointed elsewhere since
            if (service == null || !baseUrl.equals(serviceUrl)) {
                serviceUrl = baseUrl;
                service = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(YoutubeApi.class);
            }
            return service;
        }
    }
}
