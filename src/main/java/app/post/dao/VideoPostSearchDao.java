package app.post.dao;

/**
 * The name VideoPostSearchDao_Impl was generated for: the video_post_search DAO, which
 * AppDatabase hands out as VideoFeedStore.
 */
public interface VideoPostSearchDao extends VideoFeedStore {
}
