package app.database.maintenance;

/**
 * Room DAO that empties dummy_table; DummyTableCleaner implements it.
 */
public interface EntryFtsDao {
    void clear();

    /** The name TaskRunner calls clear by at every start of the app. */
    default void cleanUp() {
        clear();
    }
}
