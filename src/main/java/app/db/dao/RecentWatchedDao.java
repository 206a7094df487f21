/*
 * Declares reads, a batch delete and an insert for watch-history entries keyed by postId or
 * kalbeId. Each of the three default methods only forwards to an abstract one, so an
 * implementation supplies just the five abstract methods.
 */
package app.db.dao;

import model.HistoryEntry;

import java.util.List;

public interface RecentWatchedDao {

    List<HistoryEntry> getAll();

    HistoryEntry getByPostId(String postId);

    HistoryEntry getByKalbeId(String kalbeId);

    void deleteByPostIds(List<String> postIds);

    void insert(HistoryEntry historyEntry);

    // The names BasePlayerActivity and the clean-up task call the same lookups by.

    default HistoryEntry findByPostId(String postId) {
        return getByPostId(postId);
    }

    default HistoryEntry findByKalveId(String kalbeId) {
        return getByKalbeId(kalbeId);
    }

    default void deleteByIds(List<String> postIds) {
        deleteByPostIds(postIds);
    }
}
