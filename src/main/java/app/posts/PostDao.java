package app.posts;

import androidx.paging.DataSource;

import app.entity.CacheEntry;

import java.util.List;

/**
 * Room DAO of the mub_post_saved table (mub posts the user saved), keyed by postId; SavedPostDao
 * implements it.
 * Entries are keyed by a String id, and getDataSourceFactory takes no filter.
 */
public interface PostDao {
  void deleteById(String id);
  CacheEntry getById(String id);
  List<CacheEntry> getAll();
  long insert(CacheEntry entry);
  int update(CacheEntry entry);
  /** Every saved post, newest first. */
  DataSource.Factory<Integer, CacheEntry> getDataSourceFactory();
  /** SavedPostDao's name for insert. */
  long insertAndGetId(CacheEntry entry);

  /** The name the favourite toggle calls deleteById by. */
  default void delete(String id) {
    deleteById(id);
  }
}
