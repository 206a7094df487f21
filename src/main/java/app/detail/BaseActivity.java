/*
 * Supplies activities with shared helpers: reading JSON settings from remote config into typed
 * objects, handing bundle work to one-off background executors, hashing strings to MD5 hex and
 * blocking screen capture. saveBundle, processBundle and restoreBundle each start a fresh
 * single-thread executor, queue one action-coded task and shut the executor down. The flag getters
 * re-parse the premium JSON on every call and default to true.
 */
package app.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.google.common.primitives.Primitives;
import com.google.gson.Gson;

import app.dispatch.TaskRunnable;

import app.ads.RemoteConfigs;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.config.TokenConfig;

import app.premium.PremiumConfig;

import java.security.MessageDigest;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseActivity extends app.listeners.BaseActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Parses the remote config value under flussonic_json with Gson; any exception during the
     * fetch or the parse yields null, so callers must handle a missing config. Primitives.wrap
     * returns a non-primitive class unchanged, so the cast is a plain one.
     */
    public static TokenConfig getFlussonicConfig() {
        try {
            String json = FirebaseRemoteConfig.getInstance().getString("flussonic_json");
            Gson gson = new Gson();
            return Primitives.wrap(TokenConfig.class).cast(gson.fromJson(json, TokenConfig.class));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs one BackgroundTaskRunner with action 3 on a new single-thread executor. shutdown still
     * lets that queued task finish but refuses further work. DispatchTask action 0 calls this
     * after its database insert.
     */
    public final void runInBackground() {
        Executor executor = Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(3);
        new Handler(Looper.getMainLooper());
        executor.execute(new app.dispatch.BackgroundTaskRunner(this, 3));
        ((ExecutorService) executor).shutdown();
    }

    /**
     * Same parse-or-null pattern as getFlussonicConfig, reading the premium dialog JSON; each flag
     * getter below calls it afresh.
     */
    public final PremiumConfig loadSettings() {
        try {
            Gson gson = new Gson();
            String json = RemoteConfigs.getPremiumDialogJson();
            return Primitives.wrap(PremiumConfig.class).cast(gson.fromJson(json, PremiumConfig.class));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hands the bundle to the fragments package's DispatchTask with action 2 on a throwaway
     * executor.
     */
    public void processBundle(Bundle bundle) {
        Executor executor = Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(3);
        new Handler(Looper.getMainLooper());
        executor.execute(new app.fragments.DispatchTask(this, bundle, 2));
        ((ExecutorService) executor).shutdown();
    }

    /**
     * Queues this package's DispatchTask with action 0, which copies the bundle into a MuvPost2
     * row off the main thread.
     */
    public void saveBundle(Bundle bundle) {
        Executor executor = Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(3);
        new Handler(Looper.getMainLooper());
        executor.execute(new DispatchTask(this, bundle, 0));
        ((ExecutorService) executor).shutdown();
    }

    /**
     * Same pattern with the dispatch package's TaskRunnable, action 2.
     */
    public void restoreBundle(Bundle bundle) {
        Executor executor = Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(3);
        new Handler(Looper.getMainLooper());
        executor.execute(new TaskRunnable(this, bundle, 2));
        ((ExecutorService) executor).shutdown();
    }

    /**
     * Returns the 16-byte MD5 digest as 32 lowercase hex characters, or the empty string if
     * anything throws, including a null message.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());

            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF maps a signed byte to 0..255, so -1 becomes ff rather than
                // ffffffff; the loop below pads single digits, so 10 becomes 0a.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & b));
                while (h.length() < 2)
                    h.insert(0, "0");
                hex.append(h);
            }
            return hex.toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        // Passing FLAG_SECURE as both value and mask keeps every subclass window out of
        // screenshots and non-secure displays.
        w.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Returns true when the config is missing or fails to parse.
     */
    public boolean isFeatureEnabled() {
        PremiumConfig config = loadSettings();
        if(config != null) {
            return config.featureEnabled;
        }
        return true;
    }

    public boolean isTrackingEnabled() {
        PremiumConfig config = loadSettings();
        // Each level is null-checked, so a partial config falls back to true instead of throwing.
        if(config != null && config.features != null && config.features.tracking != null) {
            return config.features.tracking.enabled;
        }
        return true;
    }

    public boolean isAnalyticsEnabled() {
        PremiumConfig config = loadSettings();
        if(config != null && config.features != null && config.features.analytics != null) {
            return config.features.analytics.enabled;
        }
        return true;
    }
}
