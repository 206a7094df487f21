/*
 * Declares paged reads, offset reads, bulk insert and clearing for video feed posts of type
 * TextEntity.
 */
package app.post.dao;

import androidx.paging.DataSource;
import app.model4.TextEntity;

import java.util.List;

/**
 * Store for video feed posts.
 */
public interface VideoFeedStore {

    DataSource.Factory<Integer, TextEntity> getPagingSource();

    List<TextEntity> getPage(int offset);

    List<Long> insertAll(List<TextEntity> posts);

    void clear();
}
