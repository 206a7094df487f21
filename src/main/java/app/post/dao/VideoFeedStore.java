package app.post.dao;

import app.model4.TextEntity;
import d1.PagingDataSource;

import java.util.List;

/**
 * Store for video feed posts.
 */
public interface VideoFeedStore {

    /**
     * Pages TextEntity items, not the TextEntityD rows of video_post_saved.
     */
    PagingDataSource.Factory<Integer, TextEntity> getPagingSource();

    List<TextEntity> getPage(int offset);

    List<Long> insertAll(List<TextEntity> posts);

    void clear();
}
