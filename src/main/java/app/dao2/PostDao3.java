package app.dao2;

import androidx.paging.DataSource;

import v4.SavedPost;

import java.util.List;

/**
 * Room DAO of the muv_post_saved table (muv posts the user saved); SavedPostDaoImpl implements it.
 */
public interface PostDao3 {

    long insert(SavedPost post);

    int update(SavedPost post);

    void deleteById(String id);

    SavedPost findById(String id);

    SavedPost findByUrl(String url);

    List<SavedPost> getAll();

    /**
     * Pages are keyed by Integer and yield SavedPost items.
     */
    DataSource.Factory<Integer, SavedPost> pagingSource();

    List<SavedPost> getPending();

    void deleteAll();

    /** The saved post with this partner ("kalbe") id, or null. */
    SavedPost findByPartnerId(String partnerId);

    /** The partner ("kalbe") posts, isKalbe = 1, newest first. */
    List<SavedPost> getPartnerPosts();

    // The names the callers use for the same methods.

    default SavedPost findByKalbeId(String kalbeId) {
        return findByPartnerId(kalbeId);
    }

    default List<SavedPost> getKalbePosts() {
        return getPartnerPosts();
    }

    /** The name the favourite toggle calls deleteById by. */
    default void delete(String id) {
        deleteById(id);
    }
}
