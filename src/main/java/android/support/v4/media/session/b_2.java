package android.support.v4.media.session;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.work.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Small app helpers that the build outlined under this library name: worker input maps and
 * Data, and one-line preference writes.
 */
public final class b_2 {

    private b_2() {
    }

    /** A new map holding one entry, the start of a worker's input. */
    public static HashMap<String, Object> k(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Adds {@code key → value} to {@code map} and returns the worker Data built from {@code values}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Data f(Map map, String key, Object value, Map values) {
        map.put(key, value);
        return new Data.Builder().putAll((Map<String, Object>) values).build();
    }

    /** Stores a string in the default preferences. */
    public static void m(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
