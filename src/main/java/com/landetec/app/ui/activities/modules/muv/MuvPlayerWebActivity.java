/*
 * Shows a MUV post in VideoWebActivity, with a related-posts fragment in content_frame. The
 * preference listener is registered in onCreate and unregistered in onDestroy. The fragment, the
 * bundle save and trackEvent run only on a fresh start, and a banner is chosen by remote config
 * unless the user subscribes. A selected related post is not loaded here: it is handed to
 * MuvPlayerExoActivity, and this screen finishes.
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
import app.detail.VideoWebActivity;
import app.listener.PrefChangeListener;
import app.muv.RelatedMuvPostFragment;

public class MuvPlayerWebActivity extends VideoWebActivity implements RelatedMuvPostFragment.OpenPostCallback {
    /**
     * Finds, removes and re-adds under the same tag, so each call drops the fragment the previous
     * call added. The new fragment takes the current arguments bundle.
     */
    public final void replaceDetailFragment() {
        Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("muv_post_detail_fragment");
        if (prevFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prevFragment);
            ft.commit();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment frag = new RelatedMuvPostFragment();
        Bundle bundle = arguments;
        frag.setArguments(bundle);
        ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.replace(R.id.content_frame, frag, "muv_post_detail_fragment");
        ft.commit();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_player_web;
    }

    /**
     * No banner for subscribers or for unmatched provider values. For applovin this screen loads a
     * bottom banner rather than a top one.
     */
    public final void loadAdByProvider() {
        if (!AppPreferences.hasSubscription(this)) {
            String provider = RemoteConfigs.getDefaultBannerAdsModuleDetail();
            switch (provider) {
                case "admob":
                    loadGoogleTopAd();
                    break;
                case "facebook":
                    loadFacebookTopAd();
                    break;
                case "applovin":
                    loadMaxBottomAd();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        loadContent();
        replaceDetailFragment();
        postRefreshAnimation();
    }

    @Override
    public void onPostSelected(final Bundle iBundle) {
        // The new bundle travels under i_bundle and the goHome flag under is_go_home. finish()
        // removes this screen, so going back skips the old post.
        Intent intent = new Intent(this, MuvPlayerExoActivity.class);
        intent.putExtra("i_bundle", iBundle);
        intent.putExtra("is_go_home", goHome);
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.stay);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code reloads the page and rebuilds the fragment. Other codes only reach
        // the base handler.
        if (requestCode == 1500 || requestCode == 1000){
            loadContent();
            replaceDetailFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // Skipped on recreation, where the FragmentManager restores the tagged fragment and the
        // save and tracking calls have already run.
        if (savedInstanceState == null) {
            replaceDetailFragment();
            saveBundle(arguments);
            trackEvent("MuvPlayerWebActivity");
        }
        loadAdByProvider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, preferenceListener);
    }

    public static final int DEFAULT_FLAG = 0;

    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener(this, 4);
}
