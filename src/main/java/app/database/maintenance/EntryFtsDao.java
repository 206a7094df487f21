package app.database.maintenance;

/**
 * Room DAO that empties dummy_table; DummyTableCleaner implements it.
 */
public interface EntryFtsDao {
    void cleanUp();
}
