/*
 * Adds an int entry id and a long timestamp to BaseEntry.
 */
package app.model3;

public class TimedEntry extends BaseEntry {
    public int entryId;
    public long timestamp;
}
