package app.posts;

import entities.RelatedPostEntity;

import java.util.List;

/**
 * Access to the mub_post_related table.
 */
public interface RelatedPostDao {
  List<Long> insertAll(List<RelatedPostEntity> posts);
  void deleteAll();
  /**
   * Leaves out the given postId's own rows.
   */
  List<RelatedPostEntity> getRelatedPosts(String postId);
  d1.e.b_2<Integer, RelatedPostEntity> getRelatedPostsFactory(String postId);
}
