package app.database.maintenance;

import app.dispatch.c0_2;
import app.dispatch.h0_2;

import k1.e;

public final class DummyTableCleaner implements EntryFtsDao {
    public final c0_2 database;
    public final h0_2 clearStatement;

    @Override
    public void clear() {
        this.database.b();
        e acquire = this.clearStatement.a();
        this.database.a();
        this.database.j();
        try {
            acquire.N();
            this.database.o();
        } catch (Throwable t) {
            this.database.k();
            this.clearStatement.c(acquire);
            throw t;
        }
        this.database.k();
        // Release the shared statement so it can be reused
        if (acquire == this.clearStatement.c) {
            this.clearStatement.a.set(false);
        }
    }

    public DummyTableCleaner(c0_2 roomDatabase) {
        this.database = roomDatabase;
        // The anonymous subclass supplies the SQL. The statement removes every row of dummy_table
        // and takes no arguments.
        this.clearStatement = new h0_2(roomDatabase) {

            @Override
            public String b() {
                return "DELETE FROM dummy_table";
            }
        };
    }
}
