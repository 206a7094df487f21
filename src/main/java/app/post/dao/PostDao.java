/*
 * Declares how TextEntityD posts are fetched, written, deleted and listed, including a paging
 * factory; the default update() adds no logic and returns updatePost()'s result for the same post.
 */
package app.post.dao;

import androidx.paging.DataSource;
import app.model4.TextEntityD;

import java.util.List;

public interface PostDao {

    TextEntityD getPostById(String postId);

    long insertPost(final TextEntityD post);

    int updatePost(final TextEntityD post);

    void deleteByPostId(final String postId);

    DataSource.Factory<Integer, TextEntityD> getPostsFactory();

    List<TextEntityD> getAllPosts();

    /** The name VideoPostSavedWorker calls updatePost by. */
    default int update(final TextEntityD post) {
        return updatePost(post);
    }
}
