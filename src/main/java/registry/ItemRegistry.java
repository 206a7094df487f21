/*
 * Holds a static, process-wide list of named entries, each with string key-value parameters, plus
 * a static initialized flag; the list is an unsynchronized ArrayList, so concurrent writers need
 * outside locking.
 */
package registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ItemRegistry {

    public static class Entry {
        public String                name;
        public Map<String, String>   params;

        public Entry(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Entry> entries = new ArrayList<>();
    public static boolean initialized = false;
}
