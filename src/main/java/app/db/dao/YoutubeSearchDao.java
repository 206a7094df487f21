package app.db.dao;

import androidx.paging.DataSource;

import app.model5.TextPost;

import java.util.List;

/**
 * Room DAO of the youtube_search table (the videos a YouTube search found); YoutubeSearchDao_Impl
 * implements it.
 */
public interface YoutubeSearchDao {
    long[] insertAll(List<TextPost> items);

    void deleteAll();

    /** The rows in the order they were found. */
    List<TextPost> getAll();

    DataSource.Factory<Integer, TextPost> getAllPaged();
}
