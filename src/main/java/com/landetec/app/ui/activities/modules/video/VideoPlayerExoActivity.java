/*
 * Plays a video item in this screen and lists related posts under it in a RelatedPostsFragment
 * placed in content_frame, built from extrasBundle. When a post is opened from that fragment,
 * openDetail saves the position, resets every per-item field, parses the new bundle, releases the
 * web view and player, loads new sources and rebuilds the fragment. After setup and after each
 * switch, prefetchData queues a task for the same bundle.
 */
package com.landetec.app.ui.activities.modules.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import java.util.ArrayList;
import java.util.Collections;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import app.detail.BasePlayerActivity;
import app.listeners.LoadMoreClickListener;
import app.listener.PrefChangeListener;
import app.promo.TaskRunnable2;
import app.related2.RelatedPostsFragment;

public class VideoPlayerExoActivity extends BasePlayerActivity implements RelatedPostsFragment.PostOpenListener {

    // -----------------------------------------------------------------
    // Constant properties (Start)
    // -----------------------------------------------------------------
    public static final int defaultIndex = 0;
    // -----------------------------------------------------------------
    // Constant properties (End)
    // -----------------------------------------------------------------

    // -----------------------------------------------------------------
    // Instance
    // -----------------------------------------------------------------
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener(this, 5);

    /**
     * Any fragment with this tag is removed in its own transaction first; content_frame then gets
     * a new RelatedPostsFragment whose arguments are the extrasBundle object itself, so callers
     * must set extrasBundle before calling.
     */
    public final void showVideoDetailFragment() {
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("post_video_detail_fragment");
        if (oldFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fmTrans = fm.beginTransaction();
            fmTrans.remove(oldFragment);
            fmTrans.commit();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmTrans = fm.beginTransaction();
        Bundle bundle = extrasBundle;
        Fragment detailFragment = new RelatedPostsFragment();
        detailFragment.setArguments(bundle);
        fmTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fmTrans.replace(R.id.content_frame, detailFragment, "post_video_detail_fragment");
        fmTrans.commit();
    }

    /**
     * Does nothing while executor is null; otherwise queues a TaskRunnable2 for the bundle on the
     * executor's serialExecutor.
     */
    public final void prefetchData(Bundle bundle) {
        if (executor == null) {
            return;
        }
        executor.serialExecutor.execute(new TaskRunnable2(this, bundle, 6));
    }

    // -----------------------------------------------------------------
    // Method (Start)
    // -----------------------------------------------------------------
    @Override
    public int getLayoutResId() {
        return R.layout.activity_player_exo;
    }

    @Override
    public void openDetail(Bundle bundle) {
        // Saved first, while the fields still describe the item being left.
        savePlaybackPosition();
        extrasBundle = bundle;
        // Every per-item field is reset to an empty value before parsing, so nothing from the
        // previous item carries into the new one.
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

        // Parsed after the reset and before the old web view and player are released and the new
        // sources loaded.
        streamData = parseStreamData(extrasBundle);
        releaseWebView();
        releasePlayer();
        resetPlaybackState();
        loadThumbnail();
        loadMediaSources();
        restoreBundle(extrasBundle);
        shareMedia("VideoPlayerExoActivity");
        // The fragment is rebuilt from the new extrasBundle, then a prefetch is queued for it.
        showVideoDetailFragment();
        prefetchData(extrasBundle);
    }

    @Override
    public void onRefresh() {
        scheduleRefresh(true);
        showVideoDetailFragment();
        scheduleThumbLayout();
    }

    // -----------------------------------------------------------------
    // LifeCycle (Start)
    // -----------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 1000 and 1500 playback is held with playWhenReady false and the
        // fragment is rebuilt; other codes only reach the base class.
        if (requestCode == 1500 || requestCode == 1000) {
            playWhenReady = false;
            showVideoDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme is applied before super.onCreate so it is set before the base class can inflate
        // views.
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // Only on a fresh start, since after recreation the FragmentManager restores the fragment;
        // prefetchData below runs on every creation.
        if (savedInstanceState == null) {
            showVideoDetailFragment();
            restoreBundle(extrasBundle);
            shareMedia("VideoPlayerExoActivity");
        }
        prefetchData(extrasBundle);
        // favoriteLayout may be null, so the click listener is attached only when it exists.
        if (favoriteLayout != null) {
            favoriteLayout.setOnClickListener(new LoadMoreClickListener(this, 1));
        }
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, preferenceListener);
    }
    // -----------------------------------------------------------------
    // LifeCycle (End)
    // -----------------------------------------------------------------

    public final void setupAds() {
        // Subscribers get no banner; otherwise the remote-config key picks one of three loaders,
        // and any other value loads nothing.
        if (!AppPreferences.hasSubscription(this)) {
            switch (RemoteConfigs.getDefaultBannerAdsModuleDetail()) {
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
    // -----------------------------------------------------------------
    // Method (End)
    // -----------------------------------------------------------------
}
