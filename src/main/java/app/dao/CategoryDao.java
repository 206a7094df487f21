/*
 * Declares insert, delete-all and read-all operations over EntryState category rows.
 */
package app.dao;

import app.model3.EntryState;

import java.util.List;

public interface CategoryDao {
    long insert(EntryState category);

    void deleteAll();

    List<EntryState> getAll();
}
