package app.posts;

import androidx.paging.DataSource;

import app.entity.MuvWatchEntity;

import java.util.List;

/**
 * Room DAO of the mub_post_recent table (mub posts the user watched); RecentPostDaoImpl implements
 * it.
 */
public interface RecentPostDao {
  long insertPost(MuvWatchEntity entity);

  int updatePost(MuvWatchEntity entity);

  MuvWatchEntity getById(String postId);

  void deleteByIds(List<String> postIds);

  /** Every row, newest first. */
  DataSource.Factory<Integer, MuvWatchEntity> createFactory();

  List<MuvWatchEntity> getAll();
}
