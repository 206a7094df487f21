/*
 * Declares PostSearch storage: single and batch inserts, clearing, full and paged reads, and a
 * limited oldest-video read.
 */
package app.dao2;

import androidx.paging.DataSource;

import v4.PostSearch;

import java.util.List;

public interface PostSearchDao {

    List<Long> insertAll(List<PostSearch> posts);

    long insert(PostSearch post);

    DataSource.Factory<Integer, PostSearch> pagingSource();

    List<PostSearch> getAll();

    void clear();

    List<PostSearch> getOldestVideos(int limit);
}
