package app.posts;

import androidx.paging.DataSource;

import app.entity.FeedRow;

import java.util.List;

/**
 * Room DAO of the mub_post_search table (the results of a mub search); PostSearchStore implements
 * it.
 */
public interface PostDao2 {
  void deleteAll();

  /** Every row, oldest first. */
  DataSource.Factory<Integer, FeedRow> getPagingFactory();

  List<Long> insertAll(List<FeedRow> list);

  /** At most limit rows of format "video", oldest first. */
  List<FeedRow> getPostsByPage(int limit);
}
