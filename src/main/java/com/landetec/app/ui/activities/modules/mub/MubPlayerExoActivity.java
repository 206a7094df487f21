/*
 * Plays a post's video in the native player layout and keeps a RelatedPostsFragment, built from
 * the same extras bundle, in the content frame below it. openVideo clears the per-video state held
 * in the base class, rebuilds the player from the new extras, swaps the fragment and queues a
 * prefetch on the executor. onCreate, onRefresh and onActivityResult all rebuild the fragment
 * through showPostDetailFragment. The preference listener is registered in onCreate and
 * unregistered in onDestroy. Banner ads load only when no subscription is recorded, and a remote
 * configuration string picks the ad network.
 */
package com.landetec.app.ui.activities.modules.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.listeners.LoadMoreClickListener;
import app.detail.BasePlayerActivity;
import app.related.RelatedPostsFragment;
import app.listener.PrefChangeListener;
import app.promo.TaskRunnable2;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;

import java.util.ArrayList;
import java.util.Collections;

public class MubPlayerExoActivity extends BasePlayerActivity implements RelatedPostsFragment.VideoPlayerCallback {

    public final static int NO_VALUE = 0;

    /**
     * One listener instance is kept per activity, so the same object is passed to both the
     * register call in onCreate and the unregister call in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener(this, 2);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_player_exo;
    }

    @Override
    public void openVideo(Bundle extras) {
        // Per-video fields are cleared before the new extras are parsed, so URLs, cookies and
        // lists from the previous video do not carry into this one. mediaItems and qualityItems
        // get the shared immutable empty list, while headers, mazaUrls and hlsKeywords get fresh
        // mutable lists.
        releaseWebView();
        extrasBundle = extras;
        sourceUrl = "";
        fileId = "";
        vtsdUrl = "";
        cookies = "";
        trustAllCerts = false;
        mediaItems = Collections.emptyList();
        qualityItems = Collections.emptyList();
        shareLayout.setVisibility(View.GONE);
        AppPreferences.setHasPremium(this, false);
        headers = new ArrayList<>();
        mazaUrls = new ArrayList<>();
        hlsKeywords = new ArrayList<>();
        streamData = parseStreamData(extras);
        // Teardown and setup run in this order: release the old player, reset playback state, load
        // the thumbnail and sources, then prepare.
        releasePlayer();
        resetPlaybackState();
        loadThumbnail();
        loadMediaSources();
        preparePlayer();
        // By this point extrasBundle already holds the new extras, so the rebuilt related fragment
        // matches the video just opened.
        processBundle(extras);
        shareMedia("MubPlayerExoActivity");
        showPostDetailFragment();
        prefetchPostData(extras);
    }

    @Override
    public void onRefresh() {
        scheduleRefresh(true);
        showPostDetailFragment();
        scheduleThumbLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1500 and 1000 both stop autoplay and rebuild the fragment. Any other code
        // only reaches the superclass.
        if (requestCode == 1500 || requestCode == 1000) {
            playWhenReady = false;
            showPostDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, this.preferenceListener);
        // On a restore the FragmentManager brings back the tagged fragment by itself, so the
        // fragment is added and the bundle processed only on first creation. The prefetch below
        // runs on every creation.
        if (savedInstanceState == null) {
            showPostDetailFragment();
            processBundle(extrasBundle);
            shareMedia("MubPlayerExoActivity");
        }
        prefetchPostData(extrasBundle);
        // favoriteLayout is copied into a local and null-checked, so a layout without it skips the
        // click listener instead of failing.
        FrameLayout favorite = favoriteLayout;
        if (favorite != null) {
            favorite.setOnClickListener(new LoadMoreClickListener(this, 0));
        }
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, this.preferenceListener);
    }

    public final void setupAds() {
        // Subscribers get no banner. A network name matching none of the three cases falls to
        // default and loads nothing.
        if (!AppPreferences.hasSubscription(this)) {
            String ads = RemoteConfigs.getDefaultBannerAdsModuleDetail();
            switch (ads) {
                case "admob":
                    loadTopBannerAd();
                    break;
                case "facebook":
                    loadFacebookBanner();
                    break;
                case "applovin":
                    loadMaxTopBannerAd();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any fragment already under the tag is removed in its own transaction before the replace, so
     * repeated calls leave a single related fragment. Both commits are asynchronous and run in the
     * order they were made.
     */
    public final void showPostDetailFragment() {
        FragmentManager fm = getSupportFragmentManager();
        final String tag = "post_mub_detail_fragment";
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            FragmentManager fmr = getSupportFragmentManager();
            FragmentTransaction ft = fmr.beginTransaction();
            ft.remove(f);
            ft.commit();
        }
        FragmentManager fms = getSupportFragmentManager();
        FragmentTransaction fts = fms.beginTransaction();
        Bundle bundle = extrasBundle;
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        fragment.setArguments(bundle);
        fts.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fts.replace(R.id.content_frame, fragment, tag);
        fts.commit();
    }

    /**
     * Does nothing while executor is null; otherwise the task is handed to the executor's
     * serialExecutor with the given extras.
     */
    public final void prefetchPostData(Bundle extras) {
        if (executor != null) {
            executor.serialExecutor.execute(new TaskRunnable2(this, extras, 5));
        }
    }
}
