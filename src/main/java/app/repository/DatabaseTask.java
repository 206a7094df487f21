/*
 * A Runnable that carries five untyped arguments and a type code, and run switches on that code.
 * Only type 0 does work: it reads first as an AppDatabase and the next four as lists, then inserts
 * them through four DAOs in order. Any other type code does nothing.
 */
package app.repository;

import com.landetec.app.db.AppDatabase;

import java.util.List;

/**
 * Runnable shared by several call sites; {@code taskType} selects the work to run.
 */
public final class DatabaseTask implements Runnable {

    public final int taskType;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final Object fifth;

    public DatabaseTask(Object first, Object second, Object third, Object fourth, Object fifth, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // These casts sit outside the try blocks, so wrong argument types throw
                // ClassCastException out of run.
                AppDatabase db = (AppDatabase) this.first;
                List list1 = (List) this.second;
                List list2 = (List) this.third;
                List list3 = (List) this.fourth;
                List list4 = (List) this.fifth;
                // Each insert has its own try, so one failing insert does not stop the later ones
                // or leave run, and its exception is dropped.
                try {
                    db.playlistDao().insertAll(list1);
                } catch (Exception ignored) {
                }
                try {
                    // The returned ids are not used.
                    db.subModuleDao().insertAndGetIds(list2);
                } catch (Exception ignored) {
                }
                try {
                    db.mubModuleDao().insertAll(list3);
                } catch (Exception ignored) {
                }
                try {
                    db.muvModuleDao().insertAll(list4);
                } catch (Exception ignored) {
                }
                break;
            // The other types reached only a library internal; they are kept in
            // DatabaseTaskDroppedKinds.
        }
    }
}
