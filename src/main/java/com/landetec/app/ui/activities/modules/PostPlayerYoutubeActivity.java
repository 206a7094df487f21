/*
 * YouTube player screen for a post, built on BaseVideoDetailActivity. It keeps a
 * RelatedPostsFragment2 in content_frame under the "youtube_wp_post_iframe_fragment" tag, built
 * from the shared argsBundle. openVideo replaces that bundle and the URLs taken from it, reloads
 * the page and rebuilds the fragment. A preference listener is held from onCreate to onDestroy,
 * and a banner is loaded for users without a subscription, using the YouTube-specific remote
 * config key.
 */
package com.landetec.app.ui.activities.modules;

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
import app.detail.BaseVideoDetailActivity;
import app.listeners.PreferenceChangeListener2;
import app.relatedposts.RelatedPostsFragment2;

public class PostPlayerYoutubeActivity extends BaseVideoDetailActivity
		implements RelatedPostsFragment2.PostOpenListener {


	/**
	 * Built with this activity and 2. Registered in onCreate and unregistered in onDestroy.
	 */
	public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener2(this, 2);

	/**
	 * Removes the tagged fragment, then commits a fresh one with the current argsBundle, so the
	 * list matches the video now shown.
	 */
	public final void showYoutubeFragment() {
		Fragment fragmentVideo = getSupportFragmentManager()
				.findFragmentByTag("youtube_wp_post_iframe_fragment");
		if (fragmentVideo != null) {
			FragmentManager fragMan = getSupportFragmentManager();
			FragmentTransaction fragTrans = fragMan.beginTransaction();
			fragTrans.remove(fragmentVideo);
			fragTrans.commit();
		}
		FragmentManager fragMan = getSupportFragmentManager();
		FragmentTransaction fragTrans = fragMan.beginTransaction();
		RelatedPostsFragment2 fragReview = new RelatedPostsFragment2();
		fragReview.setArguments(argsBundle);
		fragTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
		fragTrans.replace(R.id.content_frame, fragReview, "youtube_wp_post_iframe_fragment");
		fragTrans.commit();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_player_youtube;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		AppPreferences.registerPreferenceListener(this, prefsListener);
		// Only a fresh start adds the fragment; after recreation the FragmentManager restores it.
		if (savedInstanceState == null) {
			showYoutubeFragment();
			shareVia("PostPlayerYoutubeActivity");
		}
		showAds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppPreferences.unregisterPreferenceListener(this, prefsListener);
	}

	/**
	 * The page is reloaded and the fragment rebuilt before the refresh indicator stops.
	 */
	@Override
	public void onRefresh() {
		loadVideoPage();
		showYoutubeFragment();
		stopRefreshing();
	}

	public final void showAds() {
		if (!AppPreferences.hasSubscription(this)) {
			// Read from the YouTube-specific config key, so this screen can use another ad network
			// than the other players. An unknown value, or a subscriber, gets no banner.
			switch (RemoteConfigs.getDefaultBannerAdsModuleDetailYt()){
                case "admob": {
                    loadGoogleBanner();
                }
                break;
                case "facebook": {
                    loadFacebookBanner();
                }
                break;
                case "applovin": {
                   loadMaxAdBanner();
                }
                break;
                default:
                    break;
            }
		}
	}



    @Override
    public void openVideo(Bundle newExtras) {
        // newExtras must not be null, because it is read directly. videoUrl and baseUrl are set
        // before loadVideoPage so that the page loads the new video.
        argsBundle = newExtras;
        videoUrl = newExtras.getString("videoUrl");
        argsBundle.getString("content");
        baseUrl = argsBundle.getString("b_url");
        loadVideoPage();
        showYoutubeFragment();
        shareVia("PostPlayerYoutubeActivity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code reloads the page and rebuilds the related-posts fragment, as
        // onRefresh does.
        if (requestCode == 1500 || requestCode == 1000) {
            //refresh
            loadVideoPage();
            showYoutubeFragment();
        }
    }


}
