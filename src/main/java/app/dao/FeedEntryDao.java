package app.dao;

import app.model3.FeedSource;

import java.util.List;

/**
 * Data-access contract for FeedSource records; callers depend only on these signatures.
 */
public interface FeedEntryDao {
    long[] insertAll(List<FeedSource> entries);

    List<FeedSource> getAllEntries();

    List<FeedSource> getUnreadEntries();

    List<FeedSource> getByFeedId(int feedId);

    List<FeedSource> getUnreadByFeedId(int feedId);

    List<FeedSource> getBookmarkedEntries();

    FeedSource getByTitle(String title);

    void deleteAllEntries();

}
