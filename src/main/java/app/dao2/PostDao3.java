package app.dao2;

import v4.SavedPost;

import java.util.List;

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
    d1.e.b_2<Integer, SavedPost> pagingSource();

    List<SavedPost> getPending();
}
