package app.posts;

import androidx.paging.DataSource;

import app.entity.CacheEntry;

import java.util.List;

/**
 * Room DAO of the mub_post_saved table (mub posts the user saved), keyed by postId;
 * SavedPostDao implements it.
 */
public interface PostDao {
  long insertAndGetId(CacheEntry entry);

  int update(CacheEntry entry);

  void deleteById(String postId);

  CacheEntry getById(String postId);

  List<CacheEntry> getAll();

  /** Every saved post, newest first; getDataSourceFactory takes no filter. */
  DataSource.Factory<Integer, CacheEntry> getDataSourceFactory();
}
