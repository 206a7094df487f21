/*
 * Player screen for a post on top of BasePlayerActivity. It keeps a RelatedPostsFragment in
 * content_frame that is built from the shared extrasBundle. That fragment is rebuilt on first
 * creation, on refresh, on results 1500 or 1000, and whenever openVideo switches videos in place.
 * openVideo must clear every per-video field before parsing the new bundle and reloading. A
 * preference listener lives from onCreate to onDestroy, and a banner is loaded unless the user has
 * a subscription.
 */
package com.landetec.app.ui.activities.modules;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.landetec.R;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import app.detail.BasePlayerActivity;
import app.listeners.PreferenceChangeListener;
import app.relatedposts.RelatedPostsFragment;

import java.util.ArrayList;
import java.util.Collections;

public class PostPlayerExoActivity extends BasePlayerActivity
        implements RelatedPostsFragment.PostActionListener {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is only attached while the
     * activity exists.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new PreferenceChangeListener(this, 1);



	/**
	 * Removes any fragment with this tag in one transaction, then puts a fresh fragment with the
	 * current extrasBundle into content_frame, so the list follows the latest extras.
	 */
	public final void showPlayerFragment() {
        Fragment fragmentVideo =
                getSupportFragmentManager().findFragmentByTag("wp_post_detail_fragment");
        if (fragmentVideo != null) {
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction fragTrans = fragMan.beginTransaction();
            fragTrans.remove(fragmentVideo);
            fragTrans.commit();
        }
        FragmentManager fragMan = getSupportFragmentManager();
        FragmentTransaction fragTrans = fragMan.beginTransaction();
        RelatedPostsFragment fragReview =
                new RelatedPostsFragment();
        fragReview.setArguments(extrasBundle);
        fragTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fragTrans.replace(R.id.content_frame, fragReview, "wp_post_detail_fragment");
        fragTrans.commit();
    }

	@Override
	public int getLayoutResId() {
		return R.layout.activity_player_exo;
	}

	@Override
	public void onRefresh() {
		scheduleRefresh(true);
		showPlayerFragment();
		scheduleThumbLayout();
	}


	@Override
	public void openVideo(Bundle newExtras) {
		// Saved before the extras are swapped and the player released, while the old video's state
		// still exists.
		savePlaybackPosition();
		extrasBundle = newExtras;
		// Per-video fields are cleared so values from the previous source cannot reach loading of
		// the new one.
		sourceUrl = "";
		fileId = "";
		vtsdUrl = "";
		cookies = "";
		trustAllCerts = false;
        mediaItems = Collections.emptyList();
        qualityItems = Collections.emptyList();
        shareLayout.setVisibility(View.GONE);
        // The premium flag is reset to false for each newly opened video.
        AppPreferences.setHasPremium(this, false);
		headers = new ArrayList<>();
		mazaUrls = new ArrayList<>();
		hlsKeywords = new ArrayList<>();
        // Parsed only after the reset, from the new bundle.
        streamData = parseStreamData(extrasBundle);
		// The old web view and player are released before the new thumbnail and sources load.
		releaseWebView();
		releasePlayer();
		resetPlaybackState();
		loadThumbnail();
		loadMediaSources();
        shareMedia("PostPlayerExoActivity");
		showPlayerFragment();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes count as a refresh; playWhenReady is cleared before the fragment is
        // rebuilt.
        if (requestCode == 1500 || requestCode == 1000) {
            //refresh
            playWhenReady = false;
            showPlayerFragment();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		AppPreferences.registerPreferenceListener(this, prefsListener);
		// Fragment and share call run only on a fresh start; after recreation the FragmentManager
		// restores the fragment.
		if (savedInstanceState == null) {
			showPlayerFragment();
            shareMedia("PostPlayerExoActivity");
		}

		// The favorite control is hidden whenever the layout has one.
		if(favoriteLayout!=null){
		    favoriteLayout.setVisibility(View.GONE);
        }
		showAds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppPreferences.unregisterPreferenceListener(this, prefsListener);
	}


	/**
	 * Subscribers get no banner. Otherwise the remote config value picks the network: "admob"
	 * loads the top banner, "facebook" the Facebook banner, "applovin" the MAX top banner. Any
	 * other value loads nothing.
	 */
	public final void showAds() {
		if (!AppPreferences.hasSubscription(this)) {
		   switch (RemoteConfigs.getDefaultBannerAdsModuleDetail()){
               case "admob": {
                   loadTopBannerAd();
               }
               break;
               case "facebook": {
                   loadFacebookBanner();
               }
               break;
               case "applovin": {
                   loadMaxTopBannerAd();
               }
               break;
           }
		}
	}


}
