/*
 * Holds a SQL string and its positional arguments in typed arrays indexed from 1. Binds are only
 * recorded, and bindTo later replays them onto another program. Instances are recycled through a
 * static pool keyed by capacity: obtain reuses the smallest pooled instance that is large enough
 * or creates one, and release returns it and trims the pool. Access to the pool is synchronized on
 * the map.
 */
package app.dispatch;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.SqliteProgram;
import sqlite.SqliteQuery;

public class SqlQuery implements SqliteQuery, SqliteProgram {
    // Reusable queries, keyed by their capacity
    public static final TreeMap<Integer, SqlQuery> pool = new TreeMap<>();

    public volatile String query;
    // Per-index bind type: 1 null, 2 long, 3 double, 4 string, 5 blob
    public final int[] bindTypes;
    public final byte[][] blobArgs;
    public final double[] doubleArgs;
    public final long[] longArgs;
    public final String[] stringArgs;

    /**
     * Number of arguments the current query uses, which bindTo replays as slots 1 through
     * bindCount. It can be below capacity when a larger pooled instance is reused.
     */
    public int bindCount;
    /**
     * The array size minus one, and the key under which release files this instance in the pool.
     */
    public final int capacity;

    /**
     * Takes the smallest pooled instance whose capacity is at least i via ceilingEntry and removes
     * it from the pool. For example, with capacities 4 and 10 pooled, obtain(q, 5) returns the 10
     * instance with bindCount 5. obtain(q, 12) finds none and builds a new instance of capacity
     * 12.
     */
    public static SqlQuery obtain(String str, int i) {
        Map.Entry<Integer, SqlQuery> ceilingEntry;
        SqlQuery sqlQuery;
        TreeMap<Integer, SqlQuery> treeMap = pool;
        synchronized (treeMap) {
            ceilingEntry = treeMap.ceilingEntry(Integer.valueOf(i));
            if (ceilingEntry != null) {
                treeMap.remove(ceilingEntry.getKey());
                SqlQuery value = ceilingEntry.getValue();
                value.query = str;
                value.bindCount = i;
                sqlQuery = value;
            } else {
                sqlQuery = null;
            }
        }
        if (sqlQuery != null) {
            return sqlQuery;
        }
        SqlQuery sqlQuery2 = new SqlQuery(i);
        sqlQuery2.query = str;
        sqlQuery2.bindCount = i;
        return sqlQuery2;
    }

    public void copyFrom(SqlQuery sqlQuery) {
        // Copies slots 0 through the source's bindCount. This instance therefore needs at least
        // that capacity, or arraycopy throws. The query string is not copied.
        int i  = sqlQuery.bindCount;

        System.arraycopy(sqlQuery.bindTypes, 0, this.bindTypes, 0, i + 1);
        System.arraycopy(sqlQuery.longArgs, 0, this.longArgs, 0, i + 1);
        System.arraycopy(sqlQuery.stringArgs, 0, this.stringArgs, 0, i + 1);
        System.arraycopy(sqlQuery.blobArgs, 0, this.blobArgs, 0, i + 1);
        System.arraycopy(sqlQuery.doubleArgs, 0, this.doubleArgs, 0, i + 1);
    }

    /**
     * Does nothing; putting the instance back in the pool is release's job.
     */
    @Override
    public void close() {

    }

    @Override
    public String getQuery() {
        return this.query;
    }

    @Override
    public void bindTo(SqliteProgram program) {
        // Starts at 1 because bind indices are one-based, so slot 0 is never bound. A type outside
        // 1 to 5, such as 0 for a slot never bound since creation, binds nothing.
        for (int i = 1; i <= this.bindCount; i++) {
            int bindType = bindTypes[i];
            if (bindType != 1) {
                if (bindType != 2) {
                    if (bindType != 3) {
                        if (bindType != 4) {
                            if (bindType == 5) {
                                program.bindBlob(i, blobArgs[i]);
                            }
                        } else {
                            program.bindString(i, stringArgs[i]);
                        }
                    } else {
                        program.bindDouble(i, doubleArgs[i]);
                    }
                } else {
                    program.bindLong(i, longArgs[i]);
                }
            } else {
                program.bindNull(i);
            }
        }
    }

    public SqlQuery(int i) {
        this.capacity = i;
        // One extra slot so that index capacity is valid under one-based binding.
        int i3 = i + 1;
        this.bindTypes = new int[i3];
        this.longArgs = new long[i3];
        this.doubleArgs = new double[i3];
        this.stringArgs = new String[i3];
        this.blobArgs = new byte[i3][];
    }

    @Override
    public void bindBlob(int i, byte[] bArr) {
        // Each bind only records a type tag and a value; nothing reaches a real program until
        // bindTo.
        this.bindTypes[i] = 5;
        this.blobArgs[i] = bArr;
    }

    @Override
    public void bindDouble(int i, double d) {
        this.bindTypes[i] = 3;
        this.doubleArgs[i] = d;
    }

    @Override
    public void bindLong(int i, long j) {
        this.bindTypes[i] = 2;
        this.longArgs[i] = j;
    }

    @Override
    public void bindNull(int i) {
        // No value slot is touched, because the type tag alone makes bindTo bind null.
        this.bindTypes[i] = 1;
    }

    @Override
    public void bindString(int i, String str) {
        this.bindTypes[i] = 4;
        this.stringArgs[i] = str;
    }

    public void release() {
        TreeMap<Integer, SqlQuery> treeMap = pool;
        synchronized (treeMap) {
            // put replaces any pooled instance with the same capacity, so the pool holds at most
            // one instance per size.
            treeMap.put(Integer.valueOf(this.capacity), this);
            // trim the pool down to 10 entries, dropping the largest first
            if (treeMap.size() > 15) {
                // For example, 16 entries give 6 removals, taken from the largest key down, which
                // leaves the 10 smallest.
                int size = treeMap.size() - 10;
                Iterator<Integer> it = treeMap.descendingKeySet().iterator();
                while (true) {
                    int i2 = size - 1;
                    if (size > 0) {
                        it.next();
                        it.remove();
                        size = i2;
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
