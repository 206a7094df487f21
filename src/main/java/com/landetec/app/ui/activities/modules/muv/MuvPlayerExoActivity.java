/*
 * Hosts the MUV detail screen built on BasePlayerActivity, with a related-posts fragment kept in
 * content_frame. onCreate registers a preference listener, installs the fragment on a fresh start,
 * queues content loading and picks a banner provider. onDestroy unregisters the listener. Choosing
 * a related post stays in this activity: onPostSelected clears the per-post stream state, releases
 * the web view and player, reloads from the new bundle and swaps in a new fragment.
 */
package com.landetec.app.ui.activities.modules.muv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import app.detail.BasePlayerActivity;
import app.detail.DispatchTask;
import app.listeners.PrefChangeListener;
import app.listeners.ViewClickListener;
import app.muv.RelatedMuvPostFragment;

import java.util.ArrayList;
import java.util.Collections;

public class MuvPlayerExoActivity extends BasePlayerActivity implements RelatedMuvPostFragment.OpenPostCallback {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Two transactions run in the order they are committed. The first drops any fragment under the
     * tag. The second puts a new RelatedMuvPostFragment, given the current extrasBundle, under
     * that same tag, so the next call finds and removes it. Assign extrasBundle before calling, as
     * onPostSelected does.
     */
    public final void replaceDetailFragment() {
        Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("post_muv_detail_fragment");
        if (prevFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prevFragment);
            ft.commit();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment frag = new RelatedMuvPostFragment();
        Bundle bundle = extrasBundle;
        frag.setArguments(bundle);
        ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.replace(R.id.content_frame, frag, "post_muv_detail_fragment");
        ft.commit();
    }

    /**
     * Queues a DispatchTask for the bundle on the executor's serialExecutor. When executor is
     * null, nothing is loaded.
     */
    public final void loadContent(final Bundle iBundle) {
        if (executor != null) {
            executor.serialExecutor.execute(new DispatchTask(this, iBundle, 3));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_player_exo;
    }

    @Override
    public void onRefresh() {
        scheduleRefresh(true);
        replaceDetailFragment();
        scheduleThumbLayout();
    }

    @Override
    public void onPostSelected(final Bundle iBundle) {
        // Runs first, while the player fields still describe the outgoing post; the assignments
        // below overwrite them.
        savePlaybackPosition();
        extrasBundle = iBundle;
        // Clears the per-post fields so no value from the old post reaches the new load.
        // mediaItems and qualityItems get the immutable empty list, while the three lists below
        // get new mutable ones.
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
        streamData = parseStreamData(extrasBundle);
        // The old web view and player are released before state is reset and the new thumbnail and
        // sources load.
        releaseWebView();
        releasePlayer();
        resetPlaybackState();
        loadThumbnail();
        loadMediaSources();
        saveBundle(extrasBundle);
        shareMedia("MuvPlayerExoActivity");
        // Must stay after the extrasBundle assignment, because the new fragment takes that bundle.
        replaceDetailFragment();
        loadContent(extrasBundle);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of these two codes stops playback from starting on ready and rebuilds the
        // fragment. Other codes only reach the base handler.
        if (requestCode == 1500 || requestCode == 1000) {
            playWhenReady = false;
            replaceDetailFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // On recreation the FragmentManager restores the tagged fragment, so it is not added again
        // and the save and share calls are not repeated. Content loading below runs in both cases.
        if (savedInstanceState == null) {
            replaceDetailFragment();
            saveBundle(extrasBundle);
            shareMedia("MuvPlayerExoActivity");
        }
        loadContent(extrasBundle);
        if (favoriteLayout != null) {
            favoriteLayout.setOnClickListener(new ViewClickListener(this, 1));
        }
        loadAdByProvider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, preferenceListener);
    }

    /**
     * Subscribers get no banner. Otherwise the switch matches exact lowercase names, so any other
     * value loads nothing.
     */
    public final void loadAdByProvider() {
        if (!AppPreferences.hasSubscription(this)) {
            String provider = RemoteConfigs.getDefaultBannerAdsModuleDetail();
            switch (provider) {
                case "admob":
                    loadTopBannerAd();
                    break;
                case "facebook":
                    loadFacebookBanner();
                    break;
                case "applovin":
                    loadMaxTopBannerAd();
                    break;
            }
        }
    }

    /**
     * Built during construction, so the same instance already exists when onCreate registers it
     * and onDestroy unregisters it.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener(this, 2);
}
