/*
 * Web-based player screen for a post. It keeps a RelatedPostsFragment with the shared arguments
 * bundle in content_frame. Refreshes and results 1500 or 1000 reload the content and rebuild that
 * fragment. Opening another video does not reload in place: it hands the bundle to
 * PostPlayerExoActivity and finishes this screen. A preference listener is held from onCreate to
 * onDestroy, and a banner is shown to users without a subscription.
 */
package com.landetec.app.ui.activities.modules;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.landetec.R;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import app.detail.VideoWebActivity;
import app.listener.PrefChangeListener;
import app.relatedposts.RelatedPostsFragment;

public class PostPlayerWebActivity extends VideoWebActivity
        implements RelatedPostsFragment.PostActionListener {

	/**
	 * Attached in onCreate and removed in onDestroy.
	 */
	public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
			new PrefChangeListener(this, 1);



	/**
	 * Drops any fragment with this tag, then commits a new one built from the current arguments,
	 * so a refresh shows data for the present post.
	 */
	public final void showPlayerFragment() {
		Fragment existingFragment = getSupportFragmentManager().findFragmentByTag("wp_post_detail_fragment");
		if (existingFragment != null) {
			FragmentManager existingManager = getSupportFragmentManager();
			FragmentTransaction existingTransaction = existingManager.beginTransaction();
			existingTransaction.remove(existingFragment);
			existingTransaction.commit();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		RelatedPostsFragment fragReview = new RelatedPostsFragment();
		fragReview.setArguments(arguments);
		ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
		ft.replace(R.id.content_frame, fragReview, "wp_post_detail_fragment");
		ft.commit();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_player_web;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle icicle) {
		AppUtils.applyTheme(this);
		super.onCreate(icicle);
		AppPreferences.registerPreferenceListener(this, prefsListener);
		// Only a fresh start adds the fragment and tracks the event; a recreated activity keeps
		// its restored fragment.
		if (icicle == null) {
			showPlayerFragment();
			trackEvent("PostPlayerWebActivity");
		}
		showAds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppPreferences.unregisterPreferenceListener(this, prefsListener);
	}

	/**
	 * For "applovin" this screen loads a bottom banner, while "admob" and "facebook" load top
	 * banners. Any other value, and any subscriber, gets no ad.
	 */
	public final void showAds() {
		if (!AppPreferences.hasSubscription(this)) {
            switch (RemoteConfigs.getDefaultBannerAdsModuleDetail()){
                case "admob": {
                    loadGoogleTopAd();
                }
                break;
                case "facebook": {
                    loadFacebookTopAd();
                }
                break;
                case "applovin": {
                    loadMaxBottomAd();
                }
                break;
                default:
                    break;
            }
		}
	}


	@Override
	public void onRefresh() {
		// Content is reloaded first so the rebuilt fragment and the refresh animation follow the
		// new load.
		loadContent();
		showPlayerFragment();
		postRefreshAnimation();
	}

	@Override
	public void openVideo(Bundle args) {
		// The new bundle goes under "i_bundle" and the goHome flag under "is_go_home". Finishing
		// afterwards means Back does not return to this web page.
		Intent detailIntent = new Intent(this, PostPlayerExoActivity.class);
		detailIntent.putExtra("i_bundle", args);
		detailIntent.putExtra("is_go_home", goHome);
		startActivity(detailIntent);
		overridePendingTransition(R.anim.stay, R.anim.stay);
		finish();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes trigger the same reload as onRefresh, without the animation.
        if (requestCode == 1500 || requestCode == 1000) {
            //refresh
            loadContent();
            showPlayerFragment();
        }
    }


}
