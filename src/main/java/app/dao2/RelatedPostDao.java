package app.dao2;

import androidx.paging.DataSource;

import java.util.List;

/**
 * Both lookups leave out rows whose postId equals the argument, as RelatedPostDao_Impl shows.
 */
public interface RelatedPostDao {

    DataSource.Factory<Integer, v4.PostItem> pagedByPostId(String postId);

    List<v4.PostItem> getByPostId(String postId);

    void deleteAll();

    List<Long> insert(List<v4.PostItem> posts);

    /** The name the related-posts task calls insert by. */
    default List<Long> insertAll(List<v4.PostItem> posts) {
        return insert(posts);
    }

    /** The name MuvPostRelatedWorker calls insert by. */
    default List<Long> addPostItems(List<v4.PostItem> posts) {
        return insert(posts);
    }
}
