package com.landetec.app.ui.activities.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.landetec.app.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.detail.BasePlayerActivity;
import app.relatedposts.BaseVideoPostDetailFragment;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the player tests share (t-players helper): the post bundle that the module lists, related
 * lists and post notifications put under "i_bundle", and a screen started with it. The tests
 * reset the app's static state through TestSupport's rules.
 */
public final class PlayerScreens {

    /** The application whose module sites were last named. */
    private static Application named;

    private PlayerScreens() {
    }

    /**
     * Names the module sites the players' lists reach (TestSupport.moduleSites): these, and none
     * of those the database's seed stores from the bundled module configs, a fixed local address
     * that no test calls. A screen started before this in a test reaches none.
     */
    public static void moduleSites(String... keysAndUrls) throws Exception {
        named = RuntimeEnvironment.getApplication();
        TestSupport.moduleSites(keysAndUrls);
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
     * work its lists enqueue runs on WorkManager's background pools, as in the app (their workers
     * write to Room, which refuses the main thread). Unless the test named them, the module sites
     * are none.
     */
    public static <A extends Activity> ActivityController<A> start(Class<A> screen, Bundle post) {
        if (named != RuntimeEnvironment.getApplication()) {
            try {
                moduleSites();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        TestSupport.startWorkManager();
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
     * Makes the site a module's WordPress site: its posts list answers with these posts (wpPost),
     * any other path with a few bytes that stand for media.
     */
    public static TestSupport.Site site(TestSupport.Site site, String... posts) {
        return site.route("/", new MockResponse().setBody("media"))
                .route("/wp-json/wp/v2/posts", new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("[" + String.join(",", posts) + "]"));
    }

    /** Makes the site the post players' WordPress site ("module_api_base_url", where their related lists come from). */
    public static void postSite(TestSupport.Site site) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("module_api_base_url", site.url("/")).commit();
    }

    /** The first request the site got for its posts list. */
    public static RecordedRequest postsRequest(TestSupport.Site site) throws InterruptedException {
        if (!TestSupport.waitFor(() -> site.count("/wp-json/wp/v2/posts") > 0, 10_000)) {
            throw new AssertionError("the site was never asked for its posts");
        }
        return site.requestsTo("/wp-json/wp/v2/posts").get(0);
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
