/*
 * Mutable holder of type, title, position and count, starting at zero or empty.
 */
package app.model3;

public class EntryState {
    public int type = 0;
    public String title = "";
    public int position = 0;
    public int count = 0;
}
