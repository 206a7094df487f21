package app.dao2;

import androidx.paging.DataSource;

import v4.MuvPost2;

import java.util.List;

/**
 * Room DAO of the muv_post_recent table (muv posts the user watched, as v4.MuvPost2, the type
 * PostDataSource builds from cursor rows); PostRecentDaoImpl implements it.
 */
public interface PostDao2 {
    long insert(MuvPost2 post);

    int update(MuvPost2 post);

    void deleteByPostIds(List<String> postIds);

    void deleteAll();

    MuvPost2 findByPostId(String postId);

    /** The partner ("kalbe") posts, isKalbe = 1, newest first. */
    List<MuvPost2> getAll();

    /** Every row, newest first. */
    DataSource.Factory<Integer, MuvPost2> getAllPaged();

    /** The posts of the muv module's own site, isKalbe = 0, newest first. */
    List<MuvPost2> getAllActive();

    /** The row whose kalbeId is this partner id, or null. */
    MuvPost2 findOne(String kalbeId);
}
