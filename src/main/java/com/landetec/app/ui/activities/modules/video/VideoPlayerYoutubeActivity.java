/*
 * Shows a video page for a URL taken from the current bundle, with a RelatedPostsFragment2 listing
 * related items under content_frame. Opening an item replaces argsBundle, rereads the URL fields,
 * reloads the page and rebuilds the fragment in place. Refresh and returns with request codes 1000
 * or 1500 do the same reload and rebuild. The banner network comes from a remote-config key of its
 * own, and nothing loads for subscribers.
 */
package com.landetec.app.ui.activities.modules.video;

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
import app.detail.BaseVideoDetailActivity;
import app.listeners.PreferenceChangeListener2;
import app.related2.RelatedPostsFragment2;

public class VideoPlayerYoutubeActivity extends BaseVideoDetailActivity implements RelatedPostsFragment2.VideoOpenListener {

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
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener2(this, 5);


    // -----------------------------------------------------------------
    // Method (Start)
    // -----------------------------------------------------------------
    public final void showIframeFragment() {
        // Any fragment with this tag is removed first; content_frame then gets a new
        // RelatedPostsFragment2 whose arguments are argsBundle itself, so argsBundle must be set
        // before this runs.
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("youtube_video_iframe_fragment");
        if (oldFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fmTrans = fm.beginTransaction();
            fmTrans.remove(oldFragment);
            fmTrans.commit();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmTrans = fm.beginTransaction();
        Bundle bundle = argsBundle;
        Fragment detailFragment = new RelatedPostsFragment2();
        detailFragment.setArguments(bundle);
        fmTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fmTrans.replace(R.id.content_frame, detailFragment, "youtube_video_iframe_fragment");
        fmTrans.commit();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_player_youtube;
    }

    @Override
    public void onRefresh() {
        loadVideoPage();
        showIframeFragment();
        stopRefreshing();
    }

    @Override
    public void openVideo(Bundle bundle) {
        // bundle must be non-null; a missing "videoUrl" or "b_url" key leaves videoUrl or baseUrl
        // null, since Bundle.getString returns null for absent keys.
        argsBundle = bundle;
        videoUrl = bundle.getString("videoUrl");
        argsBundle.getString("content");
        baseUrl = argsBundle.getString("b_url");

        // The page is loaded with the new URLs before the fragment is rebuilt from the same
        // bundle.
        loadVideoPage();
        showIframeFragment();
        restoreBundle(argsBundle);
        shareVia("VideoPlayerYoutubeActivity");
    }

    public final void setupAds() {
        if (!AppPreferences.hasSubscription(this)) {
            // Uses the detail key specific to this screen; subscribers and unknown keys get no
            // banner.
            switch (RemoteConfigs.getDefaultBannerAdsModuleDetailYt()) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1000 and 1500 reload the page and rebuild the fragment.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoPage();
            showIframeFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // Runs only on a fresh start, as the FragmentManager restores the fragment after
        // recreation; setupAds still runs every time.
        if (savedInstanceState == null) {
            showIframeFragment();
            restoreBundle(argsBundle);
            shareVia("VideoPlayerYoutubeActivity");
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
