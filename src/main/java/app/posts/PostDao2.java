/*
 * Declares bulk insert returning longs, lookup by an int page, delete-all and a paging factory for
 * FeedRow rows.
 */
package app.posts;

import androidx.paging.DataSource;

import app.entity.FeedRow;

import java.util.List;

public interface PostDao2 {

  List<Long> insertAll(List<FeedRow> items);

  List<FeedRow> getPostsByPage(int page);

  void deleteAll();

  DataSource.Factory<Integer, FeedRow> getPagingFactory();
}
