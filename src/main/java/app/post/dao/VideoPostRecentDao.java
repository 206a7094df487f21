package app.post.dao;

import androidx.paging.DataSource;

import app.model4.TextEntityB;

import java.util.List;

/**
 * Room DAO of the video_post_recent table (video posts the user watched); VideoPostRecentDaoImpl
 * implements it.
 */
public interface VideoPostRecentDao {
    void deleteByPostIds(List<String> postIds);

    int update(TextEntityB post);

    long insert(TextEntityB post);

    TextEntityB findById(String postId);

    /** Every row, newest first. */
    DataSource.Factory<Integer, TextEntityB> getPagingFactory();

    List<TextEntityB> getAll();

    /** The name the clean-up task calls deleteByPostIds by. */
    default void deleteByIds(List<String> postIds) {
        deleteByPostIds(postIds);
    }
}
