package app.posts;

import androidx.paging.DataSource;

import app.entity.RelatedPostEntity;

import java.util.List;

/**
 * Room DAO of the mub_post_related table; RelatedPostDaoImpl implements it. Both lookups leave out
 * the row of the post itself.
 */
public interface RelatedPostDao {
  List<Long> insertAll(List<RelatedPostEntity> list);

  void deleteAll();

  List<RelatedPostEntity> getRelatedPosts(String postId);

  DataSource.Factory<Integer, RelatedPostEntity> getRelatedPostsFactory(String postId);
}
