package app.dao2;

import androidx.paging.DataSource;

import java.util.List;

/**
 * Works on v4.MuvPost2, the type that PostDataSource builds from cursor rows.
 */
public interface PostDao2 {
    /** Every row of muv_post_recent (muv posts the user watched), newest first. */
    DataSource.Factory<Integer, v4.MuvPost2> getAllPaged();

    /** The posts of the muv module's own site, isKalbe = 0, newest first. */
    List<v4.MuvPost2> getAllActive();

    /** The partner ("kalbe") posts, isKalbe = 1, newest first. */
    List<v4.MuvPost2> getAll();

    /** The row whose kalbeId is this partner id, or null. */
    v4.MuvPost2 findOne(String postId);

    v4.MuvPost2 findByPostId(String postId);

    long insert(v4.MuvPost2 post);

    int update(v4.MuvPost2 post);

    void deleteByPostIds(List<String> postIds);

    void deleteAll();

    /** The name the clean-up task calls deleteByPostIds by. */
    default void deleteByIds(List<String> postIds) {
        deleteByPostIds(postIds);
    }
}
