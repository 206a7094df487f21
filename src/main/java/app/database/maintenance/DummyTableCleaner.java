/*
 * Empties dummy_table with a single DELETE run inside one Room transaction. The
 * SharedSQLiteStatement is created once in the constructor and reused. clear() acquires it, runs
 * the update, marks the transaction successful, ends it and releases the statement. If a step
 * throws, it does the same ending and release before rethrowing.
 */
package app.database.maintenance;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO implementation that empties dummy_table; TaskRunner runs it at every start of the app.
 */
public final class DummyTableCleaner implements EntryFtsDao {
    public final RoomDatabase database;
    public final SharedSQLiteStatement clearStatement;

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.clearStatement.acquire();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            // Reached when a line in the try throws, so the transaction ends without the success
            // mark and the delete is rolled back.
            this.database.endTransaction();
            this.clearStatement.release(acquire);
            throw t;
        }
        this.database.endTransaction();
        // Release the shared statement so it can be reused
        this.clearStatement.release(acquire);
    }

    public DummyTableCleaner(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.clearStatement = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM dummy_table";
            }
        };
    }
}
