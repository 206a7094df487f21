package app.posts;

import app.entities.RecentPostEntity;

import java.util.List;

/**
 * Reads and writes rows of the mub_post_recent table, keyed by postId.
 */
public interface RecentPostDao {
    long insertPost(RecentPostEntity entity);

    int updatePost(RecentPostEntity entity);

    RecentPostEntity getById(String postId);

    void deleteByIds(List<String> ids);

    d1.e.b_2<Integer, RecentPostEntity> createFactory();

    List<RecentPostEntity> getAll();
}
