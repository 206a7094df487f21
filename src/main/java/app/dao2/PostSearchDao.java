package app.dao2;

import androidx.paging.DataSource;

import v4.PostSearch;

import java.util.List;

/**
 * Room DAO of the muv_post_search table (the results of a muv search); PostSearchDaoImpl
 * implements it.
 */
public interface PostSearchDao {
    List<Long> insertAll(List<PostSearch> posts);

    long insert(PostSearch post);

    void clear();

    /**
     * Returns at most limit video rows, oldest timestamp first.
     */
    List<PostSearch> getOldestVideos(int limit);

    DataSource.Factory<Integer, PostSearch> pagingSource();

    List<PostSearch> getAll();
}
