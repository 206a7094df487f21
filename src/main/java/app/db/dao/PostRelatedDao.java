/*
 * Declares a paged read that skips one post id, a bulk insert, a full delete and an earliest-row
 * read.
 */
package app.db.dao;

import androidx.paging.DataSource;
import model.LabeledPost;

import java.util.List;

public interface PostRelatedDao {
    DataSource.Factory<Integer, LabeledPost> pagedExcluding(String postId);

    List<Long> insertAll(List<LabeledPost> posts);

    void deleteAll();

    List<LabeledPost> getEarliest();
}
