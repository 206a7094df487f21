// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which can't be had here: it
// keeps the defaults the app sets, and fetches from the URL in the system property remote.config.url
// (a file: URL or http://127.0.0.1:...) a JSON object of key -> value, which it activates. With that
// property unset or unreadable the fetch task fails and the values stay as they were.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/** The remote config of the app. */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final String TAG = "FirebaseRemoteConfig";
    /** The system property naming where fetches read from. */
    private static final String URL_PROPERTY = "remote.config.url";
    // The same spellings the real service accepts as booleans.
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Context app;
    // Fetches and settings run one at a time, off the caller's thread.
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Map<String, String> defaults = Collections.emptyMap();
    private volatile Map<String, String> activated = Collections.emptyMap();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context app) {
        this.app = app;
    }

    /** The instance of the running application; a new application (a test's) gets a new one. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context app = currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /**
     * The running application, as the framework holds it. The real SDK gets it from FirebaseApp,
     * which a manifest provider sets up; Robolectric starts no providers, so the stand-in asks the
     * framework directly.
     */
    private static Context currentApplication() {
        Context app = null;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException ignored) {
            // no framework: reported below
        }
        if (app == null) {
            throw new IllegalStateException("FirebaseRemoteConfig needs a running application.");
        }
        return app;
    }

    /** The activated value, else the default, else "". */
    public String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    /** The first of the activated value and the default that reads as a boolean, else false. */
    public boolean getBoolean(String key) {
        for (Map<String, String> source : sources()) {
            String value = source.get(key);
            if (value == null) {
                continue;
            }
            if (TRUE_REGEX.matcher(value).matches()) {
                return true;
            }
            if (FALSE_REGEX.matcher(value).matches()) {
                return false;
            }
        }
        logMissing(key, "Boolean");
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    /** The first of the activated value and the default that reads as a long, else 0. */
    public long getLong(String key) {
        for (Map<String, String> source : sources()) {
            String value = source.get(key);
            if (value == null) {
                continue;
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException ignored) {
                // not a long: the next source may hold one
            }
        }
        logMissing(key, "Long");
        return DEFAULT_VALUE_FOR_LONG;
    }

    /** Reads the defaults from an XML resource of entry/key/value elements, as the SDK does. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = app.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        } else {
                            Log.w(TAG, "An entry in the defaults XML lacks a key or a value.");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        } catch (Exception e) {
            // As in the SDK, a broken defaults file is logged and leaves what was parsed so far.
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        }
        defaults = Collections.unmodifiableMap(parsed);
        return Tasks.forResult(null);
    }

    /** Keeps the settings; the stand-in reads its source on every fetch whatever the interval. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            this.settings = settings;
            return null;
        });
    }

    /**
     * Fetches the values from remote.config.url and activates them. The task holds whether the
     * activated values changed; it fails, leaving the values as they were, when the property is
     * unset or its source can't be read as a JSON object.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            Map<String, String> fetched = fetchValues();
            boolean changed = !fetched.equals(activated);
            activated = Collections.unmodifiableMap(fetched);
            return changed;
        });
    }

    /** Reads the JSON object of key -> value at remote.config.url; each value is kept as text. */
    private static Map<String, String> fetchValues() throws IOException {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            throw new IOException("The system property " + URL_PROPERTY + " is not set: nothing to fetch from.");
        }
        // Only a local source is read, as there is no remote config service here.
        if (!url.startsWith("file:") && !url.startsWith("http://127.0.0.1:") && !url.startsWith("http://localhost:")) {
            throw new IOException(URL_PROPERTY + " must be a file: URL or http://127.0.0.1:<port>/...: " + url);
        }
        String body;
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        try {
            JSONObject json = new JSONObject(body);
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
            return values;
        } catch (Exception e) {
            throw new IOException("The remote config at " + url + " is not a JSON object.", e);
        }
    }

    /** Where getters look, first to last. */
    private Iterable<Map<String, String>> sources() {
        return java.util.Arrays.asList(activated, defaults);
    }

    private static void logMissing(String key, String type) {
        Log.w(TAG, String.format("No value of type '%s' exists for parameter key '%s'.", type, key));
    }
}
