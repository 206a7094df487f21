package model;

/**
 * History row; sourceType 1 marks an entry saved with a source key.
 * It is one row of recent_watched: where playback of a post stopped. title holds the post id
 * (column postId), status the start item index, timestamp the start position in ms, sourceKey the
 * partner id (kalbeId), sourceType 1 when the post is a partner ("kalbe") one, lastViewedAt the
 * save time (column timestamp).
 */
public class HistoryEntry {

    public String title = "";
    public int status;
    public String sourceKey = "";
    public int sourceType;
    public long lastViewedAt;
    public long timestamp;
}
