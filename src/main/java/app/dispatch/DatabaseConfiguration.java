/*
 * Gathers the settings used to open a database into one immutable set of public final fields:
 * context, name, open-helper factory, migrations, callbacks, executors, version and flags. The
 * constructor copies most arguments unchanged, turns the intent argument into a yes/no flag, and
 * replaces null converter and auto-migration lists with empty ones. checkRange combines the two
 * migration flags into one answer for a pair of version numbers.
 */
package app.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.migration.AutoMigrationSpec;
import app.sqlite.OpenHelper;

public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final List<RoomDatabase.Callback> callbacks;
    public final boolean allowMainThread;
    public final int version;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final boolean multiInstanceInvalidation;
    public final boolean requireMigration;
    public final boolean allowDowngrade;
    public final List<Object> typeConverters;
    public final List<AutoMigrationSpec> autoMigrationSpecs;
    public final OpenHelper.Factory openHelperFactory;

    @SuppressLint(value={"LambdaLast"})
    public DatabaseConfiguration(Context context, String name, OpenHelper.Factory openHelperFactory,
             RoomDatabase.MigrationContainer migrationContainer, List callbacks, boolean allowMainThread, int version,
             Executor queryExecutor, Executor transactionExecutor, Intent intent, boolean allowDowngrade,
             boolean requireMigration, Set set, String path, File file,
             Callable callable, List typeConverters, List autoMigrationSpecs) {
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.callbacks = callbacks;
        this.allowMainThread = allowMainThread;
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        // Only whether an intent is given matters: any non-null intent sets the flag, and the
        // intent object itself is not kept.
        this.multiInstanceInvalidation = intent != null;
        this.allowDowngrade = allowDowngrade;
        this.requireMigration = requireMigration;
        // A null list becomes an immutable empty list, so readers can iterate without a null check
        // but cannot add to it.
        this.typeConverters = typeConverters == null ? Collections.emptyList() : typeConverters;
        this.autoMigrationSpecs = autoMigrationSpecs == null ? Collections.emptyList() : autoMigrationSpecs;
    }

    /**
     * Returns false when n is greater than n2 and migrations are required; in every other case the
     * result is just allowDowngrade. For example, checkRange(5, 3) with requireMigration true
     * gives false, while checkRange(3, 5) gives allowDowngrade.
     */
    public boolean checkRange(int n, int n2) {
        return (n > n2 && this.requireMigration) ? false : this.allowDowngrade;
    }
}
