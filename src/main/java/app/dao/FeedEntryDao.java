package app.dao;

import app.model3.FeedSource;
import java.util.List;

/**
 * Room DAO of the feed table: the feeds entries are fetched from, grouped by category;
 * FeedDaoImpl implements it.
 */
public interface FeedEntryDao {
    long[] insertAll(List<FeedSource> feeds);

    void deleteAll();

    /** Feeds with isSearch = 1, by id. */
    List<FeedSource> getSearchFeeds();

    /** Feeds with isFetch = 1: the ones a full refresh fetches. */
    List<FeedSource> getAllPlaylists();

    /** Fetched feeds of one category. */
    List<FeedSource> getFeedsByCategory(int categoryId);

    /** The feed with this id, when it is fetched. */
    List<FeedSource> getFeedsById(int id);

    /** Feeds with isNotify = 1: the ones the periodic sync checks for new entries. */
    List<FeedSource> getAll();

    FeedSource findByUrl(String feedUrl);
}
