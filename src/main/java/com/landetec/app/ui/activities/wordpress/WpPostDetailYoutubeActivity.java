/*
 * YouTube-player screen for a post that shows a WpYoutubeFragment in the content frame. When the
 * fragment hands over a new bundle, onPostBundle stores it and copies videoUrl, content and b_url
 * into inherited fields. It then re-initialises views and rebuilds the fragment. Refresh reloads
 * the video. Ads follow the YouTube-specific ad network setting. A preference listener is
 * registered in onCreate and removed in onDestroy.
 */
package com.landetec.app.ui.activities.wordpress;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.common.app.AppSettings;
import core.common.app.helper.PostContentParser;
import core.common.app.ui.activity.player.BaseYoutubePlayerActivity;
import core.common.app.ui.activity.player.WpYoutubePreferenceListener;
import core.common.app.ui.fragment.wordpress.WpYoutubeFragment;
import core.common.app.util.AssetUtils;
import core.common.app.util.PreferenceUtils;

import com.landetec.R;

public class WpPostDetailYoutubeActivity extends BaseYoutubePlayerActivity implements WpYoutubeFragment.Callback {

    public static final String TAG = WpPostDetailYoutubeActivity.class.getSimpleName();
    /**
     * Final, so the listener registered in onCreate is the one removed in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new WpYoutubePreferenceListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube_player;
    }

    /**
     * Reads getYoutubeAdNetwork rather than getAdNetwork, so this screen can use a different
     * network from the Exo and web screens. Premium users and unmatched names get no banner.
     */
    public final void setupAds() {
        if (!PreferenceUtils.isPremium(this)) {
            switch (AppSettings.getYoutubeAdNetwork()) {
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
                    PostContentParser.showAppodealBanner(this, true);
                    break;
            }
        }
    }

    /**
     * Replaces the content frame's fragment with a new WpYoutubeFragment carrying the current
     * args, tagged "youtube_wp_post_iframe_fragment".
     */
    public final void showIframeFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Bundle args = this.args;
        final Fragment detailFragment = new WpYoutubeFragment();
        detailFragment.setArguments(args);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, detailFragment, "youtube_wp_post_iframe_fragment");
        transaction.commit();
    }

    @Override
    public void onPostBundle(Bundle args) {
        // args is replaced before anything else, so the fields copied below, initViews and the new
        // fragment all use this post. A key missing from the bundle leaves its field null.
        this.args = args;
        videoUrl = this.args.getString("videoUrl");
        content = this.args.getString("content");
        bUrl = this.args.getString("b_url");

        initViews();
        showIframeFragment();
        logScreen(TAG);
    }

    @Override
    public void onRefresh() {
        initViews();
        showIframeFragment();
        // Refresh reloads the video, where the Exo and web screens reload post content.
        loadVideo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1500 and 1000 reload the iframe fragment
        if (requestCode == 1500 || requestCode == 1000) {
            // Views are re-initialised before the fragment is rebuilt for these results.
            initViews();
            showIframeFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, ahead of any view setup done there.
        AssetUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        PreferenceUtils.registerListener(this, preferenceListener);

        // Only on a first start; after recreation the FragmentManager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            showIframeFragment();
            logScreen(TAG);
        }

        setupAds();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.unregisterListener(this, preferenceListener);
    }

}
