/*
 * Subclasses give the query text through createQuery; acquire compiles it into the cached
 * statement at most once and marks that statement in use by compare-and-set on inUse. A caller
 * must pass the statement back to release, which frees the cached one; extra statements compiled
 * under contention are not tracked.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicBoolean;

import app.sqlite.DataSource;

// Hands out one cached statement at a time; callers finding it in use get a freshly compiled one.
public abstract class SharedStatement {
    public final RoomDatabase database;
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public volatile DataSource cachedStatement;

    public SharedStatement(RoomDatabase database) {
        this.database = database;
    }

    public abstract String createQuery();

    public DataSource acquire() {
        this.database.assertNotMainThread();
        if (this.inUse.compareAndSet(false, true)) {
            if (this.cachedStatement == null) {
                this.cachedStatement = this.database.compileStatement(this.createQuery());
            }
            return this.cachedStatement;
        }
        return this.database.compileStatement(this.createQuery());
    }

    public void release(DataSource statement) {
        // The statement is matched by identity, so releasing an uncached statement leaves the flag
        // as it was.
        if (statement == this.cachedStatement) {
            this.inUse.set(false);
        }
    }
}
