package model;

/**
 * History row; sourceType 1 marks an entry saved with a source key.
 */
public class HistoryEntry {

    public String title = "";
    public int status;
    public String sourceKey = "";
    public int sourceType;
    public long lastViewedAt;
    public long timestamp;
}
