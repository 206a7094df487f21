package com.landetec.app.ui.activities.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.landetec.app.MyApplication;
import com.landetec.app.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.detail.BasePlayerActivity;
import app.network.RetrofitHolder;
import app.relatedposts.BaseVideoPostDetailFragment;
import app.repository.AppDataStore;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the player tests share (t-players helper): the post bundle that the module lists, related
 * lists and post notifications put under "i_bundle", and a screen started with it.
 */
public final class PlayerScreens {

    /** The application the app's database singletons were made for. */
    private static Application application;

    private PlayerScreens() {
    }

    /**
     * Each test runs in a new application, but the app keeps its database, repository and module
     * API clients in statics, and the view-model factory keeps the application it first saw:
     * those of an earlier test's application are dropped. The new database is opened; its seed
     * stores the bundled module configs' sites, a fixed local address that no test calls, so they
     * are taken out again: the module lists reach only a server that a test names.
     */
    private static void forgetEarlierTests() {
        Application current = RuntimeEnvironment.getApplication();
        if (application == current) {
            return;
        }
        application = current;
        TestSupport.closeDatabase();
        try {
            Field viewModelFactory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            viewModelFactory.setAccessible(true);
            viewModelFactory.set(null, null);
            TestSupport.openDatabase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        api.ApiProvider.retrofit = null;
        app.api2.ApiProvider.retrofit = null;
        RetrofitHolder.retrofit = null;
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(current).edit();
        for (String module : new String[]{"mub", "muv", "video"}) {
            prefs.remove("wp_" + module + "_api_base_url").remove("blogger_" + module + "_api_base_url");
        }
        prefs.commit();
    }

    /** The keys the callers' post bundles carry (PostBundles.toBundle, buildPostBundle). */
    public static Bundle post(String postId, String title, String videoUrl, String streamJson) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("title", title);
        bundle.putString("date", "2024-05-01T10:00:00");
        bundle.putString("content", "<p>" + title + "</p>");
        bundle.putString("format", "video");
        bundle.putString("thumb", "");
        bundle.putString("thumbFull", "");
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("x_stream_data", streamJson);
        bundle.putString("b_url", "http://127.0.0.1/posts/" + postId);
        bundle.putString("b_categories", "4");
        bundle.putString("b_tags", "");
        bundle.putBoolean("is_web", false);
        bundle.putBoolean("is_iframe", false);
        return bundle;
    }

    /** Stream JSON (a VideoItem) with a stream URL and, when given, its "x_data" object. */
    public static String stream(String url, String xData) {
        return "{\"title\":\"clip\",\"stream_url\":\"" + url + "\"" + (xData != null ? ",\"x_data\":" + xData : "") + "}";
    }

    /**
     * Starts the screen as its callers do: the post under "i_bundle", "is_go_home" false. The
     * work its lists enqueue runs on WorkManager's own background executor, as in the app (their
     * workers write to Room, which refuses the main thread). Robolectric's application info has
     * no process name, so the app's process is named for WorkManager's scheduler.
     */
    public static <A extends Activity> ActivityController<A> start(Class<A> screen, Bundle post) {
        forgetEarlierTests();
        Configuration config = new Configuration.Builder()
                .setDefaultProcessName(RuntimeEnvironment.getApplication().getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("i_bundle", post);
        intent.putExtra("is_go_home", false);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen {@link #start} shows. */
    public static <A extends Activity> A open(Class<A> screen, Bundle post) {
        return start(screen, post).get();
    }

    /** Waits until the screen's ExoPlayer has a media item (the sources load off the main thread). */
    public static boolean playing(BasePlayerActivity screen) throws InterruptedException {
        return TestSupport.waitFor(() -> screen.player != null && screen.player.getCurrentMediaItem() != null, 10_000);
    }

    /** The app's repository, of this test's application. */
    public static AppDataStore repository() {
        forgetEarlierTests();
        return ((MyApplication) RuntimeEnvironment.getApplication()).getRepository();
    }

    /** The URI of the media item the player holds. */
    public static String playingUri(BasePlayerActivity screen) {
        return screen.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** A WordPress post whose content carries its stream data the way the module sites publish it. */
    public static String wpPost(int id, String title, String streamJson) {
        String content = "<p>" + title + "</p><script src=\\\"x_stream_data\\\">" + streamJson.replace("\"", "\\\"") + "</script>";
        return "{\"id\":" + id + ",\"date\":\"2024-05-0" + (id % 9 + 1) + "T10:00:00\",\"link\":\"http://127.0.0.1/p/" + id
                + "\",\"title\":{\"rendered\":\"" + title + "\"},\"content\":{\"rendered\":\"" + content
                + "\"},\"format\":\"video\",\"categories\":[4],\"tags\":[],\"jetpack_featured_media_url\":\"\"}";
    }

    /**
     * A module's WordPress site: its posts list answers with these posts (wpPost), any other path
     * with a few bytes that stand for media.
     */
    public static Dispatcher site(String... posts) {
        String list = "[" + String.join(",", posts) + "]";
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/wp-json/wp/v2/posts")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(list);
                }
                return new MockResponse().setBody("media");
            }
        };
    }

    /** The first request the site got for its posts list (media requests before it are skipped). */
    public static RecordedRequest postsRequest(MockWebServer server) throws InterruptedException {
        for (RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS); request != null;
             request = server.takeRequest(10, TimeUnit.SECONDS)) {
            if (request.getPath().startsWith("/wp-json/wp/v2/posts")) {
                return request;
            }
        }
        throw new AssertionError("the site was never asked for its posts");
    }

    /** The screen's related list (the module's related fragment), once it holds the given number of rows. */
    @SuppressWarnings("unchecked")
    public static <F extends BaseVideoPostDetailFragment> F relatedPosts(FragmentActivity screen, int rows) throws InterruptedException {
        BaseVideoPostDetailFragment[] found = new BaseVideoPostDetailFragment[1];
        boolean listed = TestSupport.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseVideoPostDetailFragment && ((BaseVideoPostDetailFragment) f).relatedList != null
                        && ((BaseVideoPostDetailFragment) f).relatedList.getAdapter() != null
                        && ((BaseVideoPostDetailFragment) f).relatedList.getAdapter().getItemCount() == rows) {
                    found[0] = (BaseVideoPostDetailFragment) f;
                    return true;
                }
            }
            return false;
        }, 10_000);
        if (!listed) {
            throw new AssertionError("the related list never held " + rows + " rows");
        }
        return (F) found[0];
    }
}
