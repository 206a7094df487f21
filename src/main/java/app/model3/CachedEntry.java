/*
 * Adds an int entry id to the fields inherited from BaseEntry.
 */
package app.model3;

public class CachedEntry extends BaseEntry {
    public int entryId;
}
