package app.posts;

import entities.CacheEntry;

import java.util.List;

/**
 * Entries are keyed by a String id, and getDataSourceFactory takes no filter.
 */
public interface PostDao {
  void deleteById(String id);
  CacheEntry getById(String id);
  List<CacheEntry> getAll();
  long insert(CacheEntry entry);
  int update(CacheEntry entry);
  d1.e.b_2<Integer, CacheEntry> getDataSourceFactory();
}
