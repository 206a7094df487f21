/*
 * Wraps another OpenHelper held in the public delegate field, forwards the name lookup and the
 * write-ahead-logging switch to it, and hands it back through OpenHelperProvider. The delegate
 * must be assigned before any of these calls, since each one dereferences it directly. The nested
 * Record pairs a name with a list of values.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.Objects;

import app.sqlite.DataSource;
import app.sqlite.Database;
import app.sqlite.OpenHelper;

public final class DelegatingOpenHelper
        implements OpenHelper, OpenHelperProvider {
    public OpenHelper delegate;
    public Transaction transaction;

    @Override
    public String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public OpenHelper getOpenHelper() {
        // Returns the wrapped helper, not this wrapper.
        return this.delegate;
    }

    // Always ends in a NullPointerException.
    @Override
    public Database getDatabase() {
        Objects.requireNonNull(this.transaction);
        throw null;
    }

    // Always ends in a NullPointerException.
    @Override
    public void close() {
        Objects.requireNonNull(this.transaction);
        throw null;
    }

    public static final class Transaction
            implements Database {}

    public static class Record
            implements DataSource {
        public String name;
        public ArrayList<Object> values;
    }
}
