/*
 * Shows a web-based video page with related posts in a RelatedPostsFragment under content_frame,
 * built from the arguments bundle. Opening a post does not switch in place: it hands the post's
 * bundle to VideoPlayerExoActivity and finishes this screen. Refresh and returns with request
 * codes 1000 or 1500 reload the content and rebuild the fragment. The preference listener spans
 * onCreate to onDestroy, and a banner is chosen from remote config unless the user has a
 * subscription.
 */
package com.landetec.app.ui.activities.modules.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import app.detail.VideoWebActivity;
import app.listener.PrefChangeListener;
import app.related2.RelatedPostsFragment;

public class VideoPlayerWebActivity extends VideoWebActivity implements RelatedPostsFragment.PostOpenListener {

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
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener(this, 6);

    /**
     * Removes any fragment with this tag, then replaces content_frame with a new
     * RelatedPostsFragment whose arguments are the activity's arguments bundle object itself.
     */
    public final void showVideoDetailFragment() {
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("video_post_detail_fragment");
        if (oldFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fmTrans = fm.beginTransaction();
            fmTrans.remove(oldFragment);
            fmTrans.commit();
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmTrans = fm.beginTransaction();
        Bundle bundle = arguments;
        Fragment detailFragment = new RelatedPostsFragment();
        detailFragment.setArguments(bundle);
        fmTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fmTrans.replace(R.id.content_frame, detailFragment, "video_post_detail_fragment");
        fmTrans.commit();
    }

    // -----------------------------------------------------------------
    // Method (Start)
    // -----------------------------------------------------------------
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_player_web;
    }

    public final void setupAds() {
        // No banner for subscribers and none for unknown keys; the third key loads a bottom banner
        // while the other two load top ones.
        if (!AppPreferences.hasSubscription(this)) {
            switch (RemoteConfigs.getDefaultBannerAdsModuleDetail()) {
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

    @Override
    public void openDetail(Bundle bundle) {
        // The new screen receives the post under "i_bundle" and the current goHome flag under
        // "is_go_home".
        Intent intent = new Intent(this, VideoPlayerExoActivity.class);
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", goHome);

        startActivity(intent);
        // The stay animation on both sides avoids a visible transition, and finish removes this
        // screen so back does not return to it.
        overridePendingTransition(R.anim.stay, R.anim.stay);
        finish();
    }

    @Override
    public void onRefresh() {
        // Content is reloaded before the fragment is rebuilt, then the refresh animation is
        // posted.
        loadContent();
        showVideoDetailFragment();
        postRefreshAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 1000 and 1500 trigger a reload and fragment rebuild.
        if (requestCode == 1500 || requestCode == 1000) {
            loadContent();
            showVideoDetailFragment();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // Fragment setup, bundle restore and tracking run only on a fresh start; a recreated
        // activity gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            showVideoDetailFragment();
            restoreBundle(arguments);
            trackEvent("VideoPlayerWebActivity");
        }
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, preferenceListener);
    }

    // -----------------------------------------------------------------
    // Method (End)
    // -----------------------------------------------------------------
}
