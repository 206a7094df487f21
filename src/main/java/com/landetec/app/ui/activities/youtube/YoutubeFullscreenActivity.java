/*
 * Plays one YouTube video full screen and, unless the user has a subscription or arrived from a
 * deep link, preloads an interstitial from the ad network named in remote config, then shows it
 * when the user presses back. onCreate reads the video id from the i_bundle extra, builds the
 * player view and starts asynchronous initialization. The SDK then calls onInitializationSuccess,
 * which applies the orientation mode and player style and loads the video, or
 * onInitializationFailure. A recoverable failure comes back through onActivityResult, which
 * initializes the same view again. The interstitial fields are created in onCreate, used in
 * onBackPressed and destroyed in onDestroy, and handleError survives recreation through the saved
 * instance state.
 */
package com.landetec.app.ui.activities.youtube;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Objects;

import app.listeners.PrefChangeListener;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.AudioVolumeController;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;

import helpers.OrientationHelper;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import ads.AdmobLoadListener;

public class YoutubeFullscreenActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {
    public static final int zeroValue = 0;
    /**
     * Cleared when a result with request code 1500 arrives and carried across recreation through
     * the saved state; a restored state without the key reads as false.
     */
    public boolean handleError = true;
    /**
     * orientationMode and playerStyle hold an enum's ordinal plus one, 0 meaning unset, so the
     * switches below compare against the value minus one.
     */
    public int orientationMode;

    public int playerStyle;
    public YouTubePlayerView playerView;
    /**
     * Null until onInitializationSuccess runs, so any use outside that callback, as in
     * onConfigurationChanged, must check it first.
     */
    public YouTubePlayer youTubePlayer;
    public String videoId;
    /**
     * Set to true whenever onBackPressed starts an interstitial; nothing in this class sets it
     * back to false.
     */
    public boolean adShowing = false;
    public int counter;
    public Bundle intentBundle;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public MaxInterstitialAd applovinInterstitial;
    public InterstitialAd facebookInterstitial;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Only the errors the user can resolve (through the Play Store or the app settings) open
        // the SDK's dialog; every other reason just shows a toast. The dialog launches its intent
        // with request code 2000, and onActivityResult retries initialization on that code.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 2000).show();
        } else {
            String message = String.format("There was an error initializing the YouTubePlayer (%s)", errorReason);
            try {
                // The toast is best effort: any exception from showing it is swallowed, so the
                // failure callback itself never throws.
                Toast.makeText(this, message, 1).show();
            } catch (Exception e) {
            }

        }
    }


    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.youTubePlayer = player;
        final YouTubePlayer controller = player;

        // Ordinals 3 and 2 lock the screen to portrait or landscape and force full screen with
        // flag set 10. Ordinal 1 leaves rotation free but starts full screen, and ordinal 0 leaves
        // rotation free and keeps the player embedded. Any other ordinal changes nothing here.
        switch (OrientationHelper.ordinal(orientationMode)) {
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                controller.setFullscreenControlFlags(10);
                controller.setFullscreen(true);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                controller.setFullscreenControlFlags(10);
                controller.setFullscreen(true);
                break;
            case 1:
                controller.setFullscreenControlFlags(15);
                controller.setFullscreen(true);
                break;
            case 0:
                controller.setFullscreenControlFlags(15);
                break;
        }
        // Any ordinal other than 2 or 1 falls back to the default style.
        switch (OrientationHelper.ordinal(playerStyle)){
            case 2:
                controller.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                break;
            case 1:
                controller.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                break;
            case 0:
            default:
                controller.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                break;
            }
        // A restored player keeps its own video and position, so the video is loaded from 0 ms
        // only on a fresh initialization; an empty videoId from onCreate's default is passed as
        // is.
        if (!wasRestored) {
            controller.loadVideo(videoId, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000) {
            // retry the player initialization after the recovery dialog
            YouTubePlayerView youTubeView = playerView;
            String apiKey = RemoteConfigs.getApiAndroidDeveloperKey();
            // Throws a NullPointerException at once if the view was never created, rather than
            // failing inside initialize.
            Objects.requireNonNull(youTubeView);
            youTubeView.initialize(apiKey, this);
        } else if (requestCode == 1500) {
            // A result on request code 1500 turns off handleError, and that choice is kept across
            // recreation.
            handleError = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The network is read again from remote config, not remembered from onCreate, so it must
        // match the one that preloaded an ad. An unknown or empty value falls through to a normal
        // back.
        switch (FirebaseRemoteConfig.getInstance().getString("default_interstitial_ads_youtube_player")) {
            case "admob":
                // While an ad is shown the method returns without calling super, so this back
                // press does not close the screen.
                if (admobInterstitial != null) {
                    adShowing = true;
                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            BannerAds.trackInterstitialDismissed(YoutubeFullscreenActivity.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            BannerAds.trackAdHidden(YoutubeFullscreenActivity.this);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Dropped once displayed, so the next back press finds no AdMob ad and
                            // finishes the activity instead of reusing this one.
                            admobInterstitial = null;
                            BannerAds.trackAdDisplayed(YoutubeFullscreenActivity.this);
                        }
                    });
                    admobInterstitial.show(this);
                    return;
                }
                break;
            case "applovin":
                // AppLovin and Facebook ads are shown only when fully loaded; otherwise back
                // behaves normally.
                if (applovinInterstitial != null && applovinInterstitial.isReady()) {
                    adShowing = true;
                    applovinInterstitial.showAd();
                    return;
                }
                break;
            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    adShowing = true;
                    facebookInterstitial.show();
                    return;
                }
                break;
        }
        super.onBackPressed();
        // Applied after super.onBackPressed has started finishing the activity.
        AppUtils.applyExitAnimation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // The i_bundle extra is required: without it getBundleExtra returns null and the next line
        // throws. A missing videoId becomes an empty string.
        intentBundle = getIntent().getBundleExtra("i_bundle");
        videoId = intentBundle.getString("videoId", "");//default value

        // Fields start at 0, meaning unset, so both fall back to 1 before the player callbacks
        // read them.
        if (playerStyle==0) playerStyle = 1;
        if (orientationMode==0) orientationMode =1;

        // initialize is asynchronous; the player comes back later through this activity's
        // OnInitializedListener callbacks.
        playerView = new YouTubePlayerView(this);
        String apiKey = RemoteConfigs.getApiAndroidDeveloperKey();
        playerView.initialize(apiKey, this);

        addContentView(
                playerView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerView.setBackgroundResource(android.R.color.black);

        Intent origIntent = getIntent();
        // Ad setup errors are swallowed, so the player setup already done above is not affected.
        try {
            // no interstitial when opened from a deep link or for subscribers
            boolean playInterstitial = !Objects.equals(origIntent.getStringExtra("activity_name"), "DeepLinkActivity");
            if (!AppPreferences.hasSubscription(this) && playInterstitial) {
                switch (FirebaseRemoteConfig.getInstance().getString("default_interstitial_ads_youtube_player")) {
                    case "admob":
                        AdRequest adRequest = new AdRequest.Builder().build();
                        String admobInterstitialKey = FirebaseRemoteConfig.getInstance().getString("admob_interstitial_id_youtube");
                        // Uses the player-specific unit id from remote config and falls back to
                        // the app-wide id when it is empty. Unlike the other networks the value is
                        // not trimmed, so a key of only spaces is used as an id.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, TextUtils.isEmpty(admobInterstitialKey) ? RemoteConfigs.getAdmobInterstitialId() : admobInterstitialKey, adRequest, new AdmobLoadListener(this));
                        break;
                    case "applovin":
                        // An existing AppLovin ad object is reused and only reloaded.
                        if (applovinInterstitial == null) {
                            String appLovinInterstitialKey = FirebaseRemoteConfig.getInstance().getString("applovin_interstitial_id_youtube");
                            applovinInterstitial = new MaxInterstitialAd(TextUtils.isEmpty(appLovinInterstitialKey.trim()) ?
                                    RemoteConfigs.getApplovinInterstitialId() : appLovinInterstitialKey, this);
                        }
                        BannerAds.loadAppLovinInterstitial(this, applovinInterstitial);
                        break;
                    case "facebook":
                        // Any previous Facebook ad is destroyed before a new one is built, so this
                        // activity holds at most one.
                        if (facebookInterstitial != null) {
                            facebookInterstitial.destroy();
                            facebookInterstitial = null;
                        }
                        String facebookInterstitialKey = FirebaseRemoteConfig.getInstance().getString("facebook_interstitial_id_youtube");
                        facebookInterstitial = new InterstitialAd(this, TextUtils.isEmpty(facebookInterstitialKey.trim()) ?
                                RemoteConfigs.getFacebookInterstitialId() : facebookInterstitialKey);
                        BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                        break;
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDestroy() {
        // Ad objects are destroyed before super.onDestroy, and the preference listener is
        // unregistered after it.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (applovinInterstitial != null) {
            applovinInterstitial.destroy();
            applovinInterstitial = null;
        }
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, preferenceListener);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only ordinals 0 and 1 are unlocked in onInitializationSuccess, so only they follow rotation: true in
        // landscape, false in portrait.
        switch (OrientationHelper.ordinal(orientationMode)) {
            case 0:
            case 1:
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (youTubePlayer != null) {
                        youTubePlayer.setFullscreen(true);
                    }
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (youTubePlayer != null) {
                        youTubePlayer.setFullscreen(false);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Both volume keys are consumed and routed to AudioVolumeController instead of the
                // default handler; any other key keeps default handling.
                AudioVolumeController.adjustVolume(this, true, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioVolumeController.adjustVolume(this, false, true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When dismissOnRestart is set, returning to the activity runs the back logic, which may
        // show an interstitial instead of closing.
        if (dismissOnRestart)onBackPressed();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        handleError = savedInstanceState.getBoolean("handleError", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onActivityResumed(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("handleError", handleError);
    }

    public boolean dismissOnRestart;
    /**
     * Final, so onCreate and onDestroy register and unregister the same instance.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener(this, 3);
}
