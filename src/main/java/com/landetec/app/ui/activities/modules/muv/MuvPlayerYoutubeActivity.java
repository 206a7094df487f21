/*
 * Plays a MUV post in BaseVideoDetailActivity and keeps a related-posts fragment in content_frame.
 * A selected related post stays in this activity: onPostSelected takes the new bundle, reads the
 * video and base URLs from it, reloads the page, swaps the fragment, then saves and shares the
 * bundle. Refresh and the two handled request codes also reload the page and rebuild the fragment.
 * The preference listener is registered in onCreate and unregistered in onDestroy.
 */
package com.landetec.app.ui.activities.modules.muv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import app.detail.BaseVideoDetailActivity;
import app.listeners.PreferenceChangeListener2;
import app.muv.RelatedMuvExoPostFragment;

public class MuvPlayerYoutubeActivity extends BaseVideoDetailActivity implements RelatedMuvExoPostFragment.OpenPostCallback {
    /**
     * Remove, then replace under the same tag, so each call drops the fragment the previous call
     * added. The new fragment takes argsBundle as it is at call time.
     */
    public final void replaceDetailFragment() {
        Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("youtube_muv_iframe_fragment");
        if (prevFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prevFragment);
            ft.commit();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment frag = new RelatedMuvExoPostFragment();
        Bundle bundle = argsBundle;
        frag.setArguments(bundle);
        ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.replace(R.id.content_frame, frag, "youtube_muv_iframe_fragment");
        ft.commit();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_player_youtube;
    }

    public final void loadAdByProvider() {
        if (!AppPreferences.hasSubscription(this)) {
            // Uses its own config key, separate from the other MUV screens. Subscribers and
            // unmatched values get no banner.
            String provider = RemoteConfigs.getDefaultBannerAdsModuleDetailYt();
            switch (provider) {
                case "admob":
                    loadGoogleBanner();
                    break;
                case "facebook":
                    loadFacebookBanner();
                    break;
                case "applovin":
                    loadMaxAdBanner();
                    break;
            }
        }
    }

    @Override
    public void onPostSelected(final Bundle iBundle) {
        // Assigned first, because the URL reads, the fragment and the save below all use it.
        argsBundle = iBundle;
        // Bundle.getString returns null for a missing key. A bundle without videoUrl or b_url
        // therefore leaves these fields null when loadVideoPage runs.
        videoUrl = argsBundle.getString("videoUrl");
        argsBundle.getString("content");
        baseUrl = argsBundle.getString("b_url");
        loadVideoPage();
        replaceDetailFragment();
        saveBundle(argsBundle);
        shareVia("MuvPlayerYoutubeActivity");
    }

    @Override
    public void onRefresh() {
        // The page reload comes before stopRefreshing, so the indicator stops only after the
        // reload and fragment swap are issued.
        loadVideoPage();
        replaceDetailFragment();
        stopRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes reload the page and rebuild the fragment.
        if (requestCode == 1500 || requestCode == 1000){
            loadVideoPage();
            replaceDetailFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // Skipped on recreation, where the FragmentManager brings back the tagged fragment.
        if (savedInstanceState == null) {
            replaceDetailFragment();
            saveBundle(argsBundle);
            shareVia("MuvPlayerYoutubeActivity");
        }
        loadAdByProvider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, preferenceListener);
    }

    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener2(this, 4);

    public static final int DEFAULT_FLAG = 0;
}
