package app.dao;

import androidx.paging.DataSource;

import app.model3.TimedEntry;

import java.util.List;

/**
 * Room DAO of the entry_search table, where an entry search keeps its results (TimedEntry rows,
 * the entries columns plus a timeStamp); SearchEntryDaoImpl implements it.
 */
public interface GroupDao {
    /** Updates the rows by id (UPDATE OR ABORT); returns how many changed. */
    int insertGroups(List<TimedEntry> groups);

    /** Inserts the rows (INSERT OR REPLACE) and returns their row ids. */
    List<Long> insertGroupRows(List<TimedEntry> groups);

    void clearGroups();

    /** Sets isUnread to state on the rows whose url is in the list. */
    void updateGroups(int state, List<String> urls);

    /** Counts the rows of the feed with this title and date. */
    int updateGroup(int feedId, String title, String date);

    /** Counts the rows of the feed with this url. */
    int updateGroupName(int feedId, String url);

    /** The row with this url, or null. */
    TimedEntry findGroupByName(String url);

    TimedEntry getGroupByKey(int feedId, String url);

    /** Every row, one per url, by timeStamp. */
    DataSource.Factory<Integer, TimedEntry> pagedGroups();
}
