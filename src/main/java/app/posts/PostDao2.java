package app.posts;

import model.FeedRow;

import java.util.List;

/**
 * Storage operations for FeedRow items, including page-based reads.
 */
public interface PostDao2 {

  List<Long> insertAll(List<FeedRow> items);

  List<FeedRow> getPostsByPage(int page);

  void deleteAll();

  d1.e.b_2<Integer, FeedRow> getPagingFactory();
}
