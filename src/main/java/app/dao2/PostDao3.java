package app.dao2;

import androidx.paging.DataSource;

import v4.SavedPost;

import java.util.List;

/**
 * Room DAO of the muv_post_saved table (muv posts the user saved); SavedPostDaoImpl implements it.
 */
public interface PostDao3 {
    long insert(SavedPost post);

    void deleteById(String postId);

    void deleteAll();

    int update(SavedPost post);

    SavedPost findById(String postId);

    SavedPost findByKalbeId(String kalbeId);

    /**
     * Pages are keyed by Integer and yield SavedPost items, newest first.
     */
    DataSource.Factory<Integer, SavedPost> pagingSource();

    /** The partner ("kalbe") posts, isKalbe = 1, newest first. */
    List<SavedPost> getKalbePosts();

    List<SavedPost> getAll();
}
