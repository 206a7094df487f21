/*
 * Shows a post in the YouTube player layout, with a RelatedExoPostsFragment below it that shares
 * argsBundle. openExoPlayer adopts a new bundle, reads the video and base URLs from it, reloads
 * the page and rebuilds the fragment before processing the bundle. onRefresh and onActivityResult
 * repeat the reload-then-rebuild pair. The preference listener is registered in onCreate and
 * unregistered in onDestroy. Banner ads use a separate remote setting from the other player
 * screens, and only when no subscription is recorded.
 */
package com.landetec.app.ui.activities.modules.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.detail.BaseVideoDetailActivity;
import app.listeners.PreferenceChangeListener2;
import app.related.RelatedExoPostsFragment;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;

public class MubPlayerYoutubeActivity extends BaseVideoDetailActivity implements RelatedExoPostsFragment.ExoPlayerCallback {

    public final static int NO_VALUE = 0;

    /**
     * The same listener object must reach both the register and unregister calls, so it is created
     * once and kept in a field.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener2(this, 3);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_player_youtube;
    }

    @Override
    public void openExoPlayer(Bundle extras) {
        // extras must not be null, because the getString calls on argsBundle would throw. Missing
        // "videoUrl" or "b_url" keys leave videoUrl or baseUrl null.
        argsBundle = extras;
        videoUrl = argsBundle.getString("videoUrl");
        argsBundle.getString("content");
        baseUrl = argsBundle.getString("b_url");
        // The page is reloaded from the new URLs before the fragment is rebuilt with the same
        // bundle.
        loadVideoPage();
        showYoutubeFragment();
        processBundle(argsBundle);
        shareVia("MubPlayerYoutubeActivity");
    }

    @Override
    public void onRefresh() {
        loadVideoPage();
        showYoutubeFragment();
        // Refreshing is stopped only after both the reload and the fragment rebuild have been
        // issued.
        stopRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1500 and 1000 reload the page and rebuild the fragment. Other codes only
        // reach the superclass.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoPage();
            showYoutubeFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, this.preferenceListener);
        // Runs only on first creation. A restored activity keeps its tagged fragment and skips
        // bundle processing.
        if (savedInstanceState == null) {
            showYoutubeFragment();
            processBundle(argsBundle);
            shareVia("MubPlayerYoutubeActivity");
        }
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, this.preferenceListener);
    }

    /**
     * Any fragment already under "youtube_mub_iframe_fragment" is removed first, so repeated calls
     * never stack two related lists.
     */
    public final void showYoutubeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        final String tag = "youtube_mub_iframe_fragment";
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            FragmentManager fmr = getSupportFragmentManager();
            FragmentTransaction ft = fmr.beginTransaction();
            ft.remove(f);
            ft.commit();
        }
        FragmentManager fms = getSupportFragmentManager();
        FragmentTransaction fts = fms.beginTransaction();
        Bundle bundle = argsBundle;
        RelatedExoPostsFragment fragment = new RelatedExoPostsFragment();
        fragment.setArguments(bundle);
        fts.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fts.replace(R.id.content_frame, fragment, tag);
        fts.commit();
    }

    public final void setupAds() {
        if (!AppPreferences.hasSubscription(this)) {
            // Reads the YouTube-specific network setting. Subscribers, and any value other than
            // the three names, get no banner.
            String ads = RemoteConfigs.getDefaultBannerAdsModuleDetailYt();
            switch (ads) {
                case "admob":
                    loadGoogleBanner();
                    break;
                case "facebook":
                    loadFacebookBanner();
                    break;
                case "applovin":
                    loadMaxAdBanner();
                    break;
                default:
                    break;
            }
        }
    }
}
