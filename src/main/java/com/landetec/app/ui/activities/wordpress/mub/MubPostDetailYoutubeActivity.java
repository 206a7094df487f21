/*
 * YouTube-player screen for a mub post that shows a MubYoutubeFragment in the content frame. When
 * the fragment hands over a new bundle, onPostBundle stores it and copies videoUrl, content and
 * b_url into inherited fields. It then re-initialises views, rebuilds the fragment and calls
 * setupMubData. Refresh reloads the video. Ads follow the YouTube-specific ad network setting. A
 * preference listener lives from onCreate to onDestroy.
 */
package com.landetec.app.ui.activities.wordpress.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.common.app.AppSettings;
import core.common.app.helper.PostContentParser;
import core.common.app.ui.activity.player.BaseYoutubePlayerActivity;
import core.common.app.ui.activity.player.mub.MubYoutubePreferenceListener;
import core.common.app.ui.fragment.wordpress.mub.MubYoutubeFragment;
import core.common.app.util.AssetUtils;
import core.common.app.util.PreferenceUtils;

import com.landetec.R;

public class MubPostDetailYoutubeActivity extends BaseYoutubePlayerActivity implements MubYoutubeFragment.Callback {

    public static final String TAG = MubPostDetailYoutubeActivity.class.getSimpleName();
    /**
     * Final, so the listener registered in onCreate is the one removed in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new MubYoutubePreferenceListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube_player;
    }

    /**
     * Reads getYoutubeAdNetwork, so this screen can use a different network from the Exo and web
     * screens. Premium users and unmatched names get no banner.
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
     * Replaces the content frame's fragment with a new MubYoutubeFragment carrying the current
     * args.
     */
    public final void showMubFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Bundle args = this.args;
        final Fragment detailFragment = new MubYoutubeFragment();
        detailFragment.setArguments(args);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, detailFragment, "youtube_mub_iframe_fragment");
        transaction.commit();
    }

    @Override
    public void onRefresh() {
        initViews();
        showMubFragment();
        // Refresh reloads the video, where the Exo and web screens reload post content.
        loadVideo();
    }

    @Override
    public void onPostBundle(Bundle args) {
        // args is replaced first, so the copied fields, initViews, the new fragment and
        // setupMubData all use this post. A missing key leaves its field null.
        this.args = args;
        videoUrl = this.args.getString("videoUrl");
        content = this.args.getString("content");
        bUrl = this.args.getString("b_url");

        initViews();
        showMubFragment();
        // Runs after the fragment transaction has been committed, unlike onCreate, where
        // setupMubData follows the fragment swap in the same way only on a first start.
        setupMubData(this.args);
        logScreen(TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1500 and 1000 reload the iframe fragment
        if (requestCode == 1500 || requestCode == 1000) {
            // Views are re-initialised before the fragment is rebuilt for these results.
            initViews();
            showMubFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, ahead of any view setup done there.
        AssetUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        PreferenceUtils.registerListener(this, preferenceListener);

        // On recreation the fragment manager restores the fragment, so setup happens only on a
        // first start.
        if (savedInstanceState == null) {
            showMubFragment();
            setupMubData(args);
            logScreen(TAG);
        }

        setupAds();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.unregisterListener(this, preferenceListener);
    }

}
