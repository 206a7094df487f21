/*
 * Shows a post in the web player layout, with a RelatedPostsFragment below it built from the
 * arguments bundle. A video chosen from the fragment is not played here: openVideo forwards the
 * extras to MubPlayerExoActivity and closes this screen. onCreate, onRefresh and onActivityResult
 * rebuild the fragment through showPostDetailFragment. The preference listener is registered in
 * onCreate and unregistered in onDestroy. Ads follow the same subscription check and remote
 * network choice as the native player, but call different loader methods.
 */
package com.landetec.app.ui.activities.modules.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.detail.VideoWebActivity;
import app.related.RelatedPostsFragment;
import app.listener.PrefChangeListener;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;

public class MubPlayerWebActivity extends VideoWebActivity implements RelatedPostsFragment.VideoPlayerCallback {

    public final static int NO_VALUE = 0;

    /**
     * The listener is held in a field so the very object registered in onCreate is the one
     * unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener(this, 3);

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_player_web;
    }

    // Hands the video over to the native player screen
    @Override
    public void openVideo(Bundle extras) {
        // The extras travel under "i_bundle" and the goHome flag under "is_go_home". Both
        // transition animations are R.anim.stay, and finish drops this screen so back does not
        // return to it.
        Intent intent = new Intent(this, MubPlayerExoActivity.class);
        intent.putExtra("i_bundle", extras);
        intent.putExtra("is_go_home", goHome);
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.stay);
        finish();
    }

    @Override
    public void onRefresh() {
        // The content is reloaded before the fragment is rebuilt and the refresh animation posted.
        loadContent();
        showPostDetailFragment();
        postRefreshAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 1500 and 1000 the page content is reloaded and the fragment rebuilt.
        // Unlike the native player, no playback flag is changed here.
        if (requestCode == 1500 || requestCode == 1000) {
            loadContent();
            showPostDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // Runs only on first creation, because after a restore the FragmentManager already holds
        // the tagged fragment.
        if (savedInstanceState == null) {
            showPostDetailFragment();
            processBundle(arguments);
            trackEvent("MubPlayerWebActivity");
        }
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, preferenceListener);
    }

    /**
     * Removing the existing tagged fragment before the replace keeps one instance. The tag string
     * differs from the native player's.
     */
    public final void showPostDetailFragment() {
        FragmentManager fm = getSupportFragmentManager();
        final String tag = "mub_post_detail_fragment";
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            FragmentManager fmr = getSupportFragmentManager();
            FragmentTransaction ft = fmr.beginTransaction();
            ft.remove(f);
            ft.commit();
        }
        FragmentManager fms = getSupportFragmentManager();
        FragmentTransaction fts = fms.beginTransaction();
        Bundle bundle = arguments;
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        fragment.setArguments(bundle);
        fts.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fts.replace(R.id.content_frame, fragment, tag);
        fts.commit();
    }

    public final void setupAds() {
        if (!AppPreferences.hasSubscription(this)) {
            // Subscribers get no banner. admob and facebook load top banners, applovin loads a
            // bottom one, and any other value loads nothing.
            String ads = RemoteConfigs.getDefaultBannerAdsModuleDetail();
            switch (ads) {
                case "admob":
                    loadGoogleTopAd();
                    break;
                case "facebook":
                    loadFacebookTopAd();
                    break;
                case "applovin":
                    loadMaxBottomAd();
                    break;
                default:
                    break;
            }
        }
    }
}
