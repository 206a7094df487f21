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
}
