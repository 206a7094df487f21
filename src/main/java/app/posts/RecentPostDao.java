/*
 * Declares the storage calls on MuvWatchEntity records: insert, update, lookup by id, bulk delete
 * by ids, a paging factory and a full list. findById and update only forward to getById and
 * updatePost.
 */
package app.posts;

import androidx.paging.DataSource;

import app.entity.MuvWatchEntity;

import java.util.List;

public interface RecentPostDao {
    long insertPost(MuvWatchEntity entity);

    int updatePost(MuvWatchEntity entity);

    MuvWatchEntity getById(String postId);

    void deleteByIds(List<String> ids);

    DataSource.Factory<Integer, MuvWatchEntity> createFactory();

    List<MuvWatchEntity> getAll();

    // The names MubPostRecentWorker calls getById and updatePost by.

    default MuvWatchEntity findById(String postId) {
        return getById(postId);
    }

    default int update(MuvWatchEntity entity) {
        return updatePost(entity);
    }
}
