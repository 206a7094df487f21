/*
 * Declares inserting, clearing and reading of related posts, as a plain list or as a paged source,
 * for a given post id.
 */
package app.posts;

import androidx.paging.DataSource;

import app.entity.RelatedPostEntity;

import java.util.List;

public interface RelatedPostDao {
  List<Long> insertAll(List<RelatedPostEntity> posts);
  void deleteAll();
  List<RelatedPostEntity> getRelatedPosts(String postId);
  DataSource.Factory<Integer, RelatedPostEntity> getRelatedPostsFactory(String postId);
}
