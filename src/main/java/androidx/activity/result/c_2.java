package androidx.activity.result;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.Data;

import java.util.Map;

/**
 * Small app helpers that the build outlined under this library name: preference writes, row
 * inflation, one-entry bundles and worker Data.
 */
public final class c_2 {

    private c_2() {
    }

    /** Stores a boolean in the default preferences. */
    public static void D(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** Inflates {@code layout} with the context of {@code parent} into {@code root}. */
    public static View o(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** A new Bundle holding one string. */
    public static Bundle n(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** Adds {@code key → value} to {@code map} and returns the worker Data built from {@code values}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Data p(Map map, String key, Object value, Map values) {
        map.put(key, value);
        return new Data.Builder().putAll((Map<String, Object>) values).build();
    }
}
