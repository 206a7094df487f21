/*
 * Declares storage for TextEntityC records: string-keyed paged and list lookups, a bulk insert
 * returning row ids, and a clear.
 */
package app.post.dao;

import androidx.paging.DataSource;
import app.model4.TextEntityC;

import java.util.List;

public interface PostCommentDao {

    DataSource.Factory<Integer, TextEntityC> pagedComments(String str);

    List<TextEntityC> findComments(String str);

    List<Long> insertAll(List<TextEntityC> listOfTextEntityC);

    void clear();
}
