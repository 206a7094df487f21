/*
 * Shows a video post in the YouTube player layout. It puts a VideoYoutubeIframeFragment, built
 * from postArgs, into content_frame and shows a banner from the YouTube ad provider unless ads are
 * hidden. The fragment calls back through onRefresh and through onIframeData, which first swaps in
 * a new bundle. Both callbacks rebuild the toolbar and replace the fragment. The preference
 * listener lives from onCreate to onDestroy.
 */
package com.landetec.app.ui.activities.wordpress.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.shared.app.AppSettings;
import core.shared.app.ui.activities.wordpress.BaseYoutubeDetailActivity;
import core.shared.app.ui.activities.wordpress.video.VideoYoutubePrefListener;
import core.shared.app.ui.fragments.wordpress.video.VideoYoutubeIframeFragment;
import core.shared.app.utils.PreferenceUtils;
import core.shared.app.utils.AssetUtils;
import core.shared.app.helpers.PostContentParser;

import com.landetec.R;

public class VideoPostDetailYoutubeActivity extends BaseYoutubeDetailActivity implements VideoYoutubeIframeFragment.Listener {
    public static final String classSimpleName = VideoPostDetailYoutubeActivity.class.getSimpleName();

    /**
     * Held in a field so the same instance can be unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener =
            new VideoYoutubePrefListener(this);

    public final void showAdByProvider() {
        if (!PreferenceUtils.shouldHideAds(this)) {
            // Reads the YouTube-specific provider setting, not getAdProvider. An unmatched value
            // shows nothing.
            switch (AppSettings.getYoutubeAdProvider()) {
                case "admob":
                    showAdmobBanner();
                    break;

                case "mopub":
                    showMopubBanner();
                    break;

                case "facebook":
                    showFacebookBanner();
                    break;

                case "appodeal":
                    PostContentParser.enableAppodeal(this, true);
                    break;
            }
        }
    }

    /**
     * Builds the fragment from postArgs as it is when called, so postArgs must already hold the
     * wanted bundle. replace() removes the previous fragment.
     */
    public final void showIframeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle args = postArgs;
        Fragment fragment = new VideoYoutubeIframeFragment();
        fragment.setArguments(args);
        fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fragmentTransaction.replace(R.id.content_frame, fragment, "youtube_video_iframe_fragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onRefresh() {
        setupToolbar();
        showIframeFragment();
        setupFooter();
    }

    @Override
    public void onIframeData(Bundle args) {
        // Assigned before showIframeFragment reads postArgs. A null args throws at the first
        // getString, and a missing key leaves its field null.
        postArgs = args;
        videoUrl = postArgs.getString("videoUrl");
        content = postArgs.getString("content");
        bUrl = postArgs.getString("b_url");

        // Rebuilt with the new values. The arguments are then read and the screen logged again, as
        // on a fresh onCreate.
        setupToolbar();
        showIframeFragment();

        readVideoArguments(postArgs);
        logScreen(classSimpleName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Rebuild the views after returning from request 1000 or 1500
        if (requestCode == 1500 || requestCode == 1000) {
            setupToolbar();
            showIframeFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme comes before super.onCreate, so it is set when the base setup runs.
        AssetUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        PreferenceUtils.registerListener(this, prefChangeListener);

        // First creation only. After recreation the FragmentManager restores the fragment, and
        // reading and logging are skipped too.
        if (savedInstanceState == null) {
            showIframeFragment();
            readVideoArguments(postArgs);
            logScreen(classSimpleName);
        }

        //Display ad by ad-provider
        showAdByProvider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.unregisterListener(this, prefChangeListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube_player;
    }
}
