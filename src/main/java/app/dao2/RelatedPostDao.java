package app.dao2;

import java.util.List;

/**
 * Both lookups leave out rows whose postId equals the argument, as RelatedPostDao_Impl shows.
 */
public interface RelatedPostDao {

    d1.e.b_2<Integer, v4.PostItem> pagedByPostId(String postId);

    List<v4.PostItem> getByPostId(String postId);

    void deleteAll();

    List<Long> insert(List<v4.PostItem> posts);
}
