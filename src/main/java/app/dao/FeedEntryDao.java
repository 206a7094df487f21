package app.dao;

import app.model3.FeedSource;

import java.util.List;

/**
 * Data-access contract for FeedSource records; callers depend only on these signatures.
 * Room DAO of the feed table: the feeds entries are fetched from, grouped by category; FeedDaoImpl
 * implements it under the names below, and the callers reach it under the names after them.
 */
public interface FeedEntryDao {
    long[] insertAll(List<FeedSource> entries);

    /** Feeds with isSearch = 1, by id. */
    List<FeedSource> getAllEntries();

    /** Feeds with isFetch = 1: the ones a full refresh fetches. */
    List<FeedSource> getUnreadEntries();

    /** Fetched feeds of one category. */
    List<FeedSource> getByFeedId(int feedId);

    /** The feed with this id, when it is fetched. */
    List<FeedSource> getUnreadByFeedId(int feedId);

    /** Feeds with isNotify = 1: the ones the periodic sync checks for new entries. */
    List<FeedSource> getBookmarkedEntries();

    /** The feed with this feed url, or null. */
    FeedSource getByTitle(String title);

    void deleteAllEntries();

    // The names the callers use for the same methods.

    default List<FeedSource> getSearchFeeds() {
        return getAllEntries();
    }

    default List<FeedSource> getAllPlaylists() {
        return getUnreadEntries();
    }

    default List<FeedSource> getFeedsByCategory(int categoryId) {
        return getByFeedId(categoryId);
    }

    default List<FeedSource> getFeedsById(int id) {
        return getUnreadByFeedId(id);
    }

    default List<FeedSource> getAll() {
        return getBookmarkedEntries();
    }

    default FeedSource findByUrl(String feedUrl) {
        return getByTitle(feedUrl);
    }

    default void deleteAll() {
        deleteAllEntries();
    }
}
