package com.landetec.app.ui.activities.youtube;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import be.f_2;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import app.listeners.PrefChangeListener;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.AudioVolumeController;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;

import helpers.OrientationHelper;

import ya.b_2;
import ya.c_2;
import ya.d_2;
import ya.g_2;

import za.l_2;
import za.n_2;
import za.o_2;
import za.p_2;
import za.u_2;

import ads.AdmobLoadListener;

public class YoutubeFullscreenActivity extends b_2
        implements d_2.b_2, d_2.a_2, d_2.c_2 {
    /**
     * Not read anywhere in this class.
     */
    public static final int zeroValue = 0;
    /**
     * Starts true, is restored from saved state with false as the fallback, and is cleared when
     * result code 1500 comes back.
     */
    public boolean handleError = true;
    public int orientationMode;

    public int playerStyle;
    public g_2 playerView;
    public d_2 youTubePlayer;
    public String videoId;
    public boolean adShowing = false;
    /**
     * Not read anywhere in this class.
     */
    public int counter;
    public Bundle intentBundle;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public MaxInterstitialAd applovinInterstitial;
    public InterstitialAd facebookInterstitial;

    @Override
    public void a(d_2.d_3 provider, c_2 errorReason) {
        // Only the three service states below open a dialog; every other reason just shows a
        // toast.
        boolean recoveryAction;

        // only these errors can be resolved by the user through the Play Store or the app settings
        switch (errorReason) {
            case SERVICE_DISABLED:
            case SERVICE_MISSING:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                recoveryAction = true;
                break;
            default:
                recoveryAction = false;
                break;
        }

        if (recoveryAction) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Each of the three recovery reasons sets this intent. The dialog listener launches it
            // with request code 2000, and onActivityResult retries initialization on that code.
            Intent playerIntent = null;
            switch (errorReason) {
                case SERVICE_DISABLED:
                    Uri uri = Uri.fromParts("package", u_2.a(this), null);
                    playerIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    playerIntent.setData(uri);
                    break;
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    String packageName = u_2.a(this);
                    playerIntent = new Intent("android.intent.action.VIEW");
                    playerIntent.setData(u_2.a.buildUpon().appendQueryParameter("id", packageName).build());
                    playerIntent.setPackage("com.android.vending");
                    playerIntent.addFlags(524288);
            }
            c_2.b_2 listener = new c_2.b_2(this, playerIntent, 2000);
            Resources resources = getResources();
            Locale locale;
            // Any missing link from resources down to locale falls back to the JVM default locale,
            // so locale is never null below.
            if (resources != null && resources.getConfiguration() != null && resources.getConfiguration().locale != null) {
                locale = resources.getConfiguration().locale;
            } else {
                locale = Locale.getDefault();
            }
            // These English texts are the values the two locale calls below start from.
            HashMap<String, String> strings = new HashMap<>();

            strings.put("error_initializing_player", "An error occurred while initializing the YouTube player.");
            strings.put("get_youtube_app_title", "Get YouTube App");
            strings.put("get_youtube_app_text", "This app won't run without the YouTube App, which is missing from your device");
            strings.put("get_youtube_app_action", "Get YouTube App");
            strings.put("enable_youtube_app_title", "Enable YouTube App");
            strings.put("enable_youtube_app_text", "This app won't work unless you enable the YouTube App.");
            strings.put("enable_youtube_app_action", "Enable YouTube App");
            strings.put("update_youtube_app_title", "Update YouTube App");
            strings.put("update_youtube_app_text", "This app won't work unless you update the YouTube App.");
            strings.put("update_youtube_app_action", "Update YouTube App");
            // localized texts: language first, then language and country
            f_2.d(strings, locale.getLanguage());
            f_2.d(strings, String.valueOf(locale.getLanguage()) + "_" + String.valueOf(locale.getCountry()));
            String errorInitializingPlayer = (String) strings.get("error_initializing_player");
            String getAppTitle = (String) strings.get("get_youtube_app_title");
            String getAppText = (String) strings.get("get_youtube_app_text");
            String getAppAction = (String) strings.get("get_youtube_app_action");
            String enableAppTitle = (String) strings.get("enable_youtube_app_title");
            String enableAppText = (String) strings.get("enable_youtube_app_text");
            String enableAppAction = (String) strings.get("enable_youtube_app_action");
            String updateAppTitle = (String) strings.get("update_youtube_app_title");
            String updateAppText = (String) strings.get("update_youtube_app_text");
            String updateAppAction = (String) strings.get("update_youtube_app_action");
            String reasonName;
            switch (errorReason) {
                case SERVICE_MISSING:
                    builder.setTitle(getAppTitle).setMessage(getAppText).setPositiveButton(getAppAction, listener).create().show();
                    break;
                case SERVICE_DISABLED:
                    builder.setTitle(enableAppTitle).setMessage(enableAppText).setPositiveButton(enableAppAction, listener).create().show();
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    builder.setTitle(updateAppTitle).setMessage(updateAppText).setPositiveButton(updateAppAction, listener).create().show();
                    break;
                default:
                    reasonName = String.valueOf(errorReason.name());
                    // The outer switch only lets the three reasons above reach here, so this
                    // branch is only hit if the two switches drift apart.
                    throw new IllegalArgumentException(reasonName.length() != 0 ? "Unexpected errorReason: ".concat(reasonName) : new String("Unexpected errorReason: "));
            }
        } else {
            String message = String.format("There was an error initializing the YouTubePlayer (%s)", errorReason);
            // A failing toast is swallowed so the error callback itself never throws.
            try {
                Toast.makeText(this, message, 1).show();
            } catch (Exception e) {
            }

        }
    }


    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void b(d_2.d_3 provider, d_2 player, boolean wasRestored) {
        // Stored so onConfigurationChanged can reach the player. It stays null until this callback
        // runs.
        this.youTubePlayer = player;
        final p_2 controller = (p_2) player;
        // A RemoteException from the player binding is rethrown wrapped in l_2, here and below.
        try {
            controller.b.r(new n_2(controller, this));
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        try {
            controller.b.b(new o_2(controller, this));
        } catch (RemoteException e) {
            throw new l_2(e);
        }

        // Ordinals 3 and 2 lock the activity to portrait or landscape. Ordinals 1 and 0 leave
        // rotation free, and onConfigurationChanged then handles it. An ordinal with no case here
        // leaves the controller unconfigured.
        switch (OrientationHelper.ordinal(orientationMode)) {
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                controller.c(10);
                controller.b(true);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                controller.c(10);
                controller.b(true);
                break;
            case 1:
                controller.c(15);
                controller.b(true);
                break;
            case 0:
                controller.c(15);
                break;
        }
        // Any ordinal other than 2 or 1 falls back to d(1).
        switch (OrientationHelper.ordinal(playerStyle)){
            case 2:
                controller.d(3);
                break;
            case 1:
                controller.d(2);
                break;
            case 0:
            default:
                controller.d(1);
                break;
            }
        // A restored player is not asked to load again. A fresh one loads videoId from offset 0,
        // and videoId may be empty if the intent had none.
        if (!wasRestored) {
            try {
                controller.b.n(videoId, 0);
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2000 matches the request code given to the recovery dialog listener. The player is
        // initialized again with a freshly read key.
        if (requestCode == 2000) {
            // retry the player initialization after the recovery dialog
            g_2 youTubeView = playerView;
            String apiKey = RemoteConfigs.getApiKey();
            // Throws if playerView was never created.
            Objects.requireNonNull(youTubeView);
            b0.a_2.h(apiKey, "Developer key cannot be null or empty");
            youTubeView.c.a(youTubeView, apiKey, this);
        } else if (requestCode == 1500) {
            handleError = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The provider comes from the "default_interstitial_ads_youtube_player" setting. An
        // unknown value, or no ad ready, falls through to a normal back navigation.
        switch (uc.a_2.c().e("default_interstitial_ads_youtube_player")) {
            case "admob":
                if (admobInterstitial != null) {
                    // Returning early keeps the activity open while the ad shows, so leaving takes
                    // a further back press.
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
                            // Cleared once shown, so the next back press no longer finds an admob
                            // ad and exits.
                            admobInterstitial = null;
                            BannerAds.trackAdDisplayed(YoutubeFullscreenActivity.this);
                        }
                    });
                    admobInterstitial.show(this);
                    return;
                }
                break;
            case "applovin":
                // The applovin and facebook objects are kept after showing and are only shown
                // again if their ready/loaded check passes.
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
        AppUtils.handleBackNavigation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        // The launching intent must carry an "i_bundle" extra; getString is called on it directly.
        intentBundle = getIntent().getBundleExtra("i_bundle");
        videoId = intentBundle.getString("videoId", "");//default value

        // Both fields start at 0 on a new instance, so unless set earlier they become 1 here.
        if (playerStyle==0) playerStyle = 1;
        if (orientationMode==0) orientationMode =1;

        playerView = new g_2(this);
        String apiKey = RemoteConfigs.getApiKey();
        b0.a_2.h(apiKey, "Developer key cannot be null or empty");
        // This activity is passed as the listener for the initialization result.
        playerView.c.a(playerView, apiKey, this);

        addContentView(
                playerView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerView.setBackgroundResource(android.R.color.black);

        Intent origIntent = getIntent();
        // Any exception during ad setup is swallowed, so an ad failure never stops the player from
        // opening.
        try {
            // no interstitial when opened from a deep link or for subscribers
            boolean playInterstitial = !Objects.equals(origIntent.getStringExtra("activity_name"), "DeepLinkActivity");
            if (!AppPreferences.hasSubscription(this) && playInterstitial) {
                switch (uc.a_2.c().e("default_interstitial_ads_youtube_player")) {
                    case "admob":
                        AdRequest adRequest = new AdRequest.Builder().build();
                        String admobInterstitialKey = uc.a_2.c().e("admob_interstitial_id_youtube");
                        // An empty remote admob id falls back to the configured default. Unlike
                        // the other providers, this id is not trimmed first.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, TextUtils.isEmpty(admobInterstitialKey) ? RemoteConfigs.getAdmobInterstitialId() : admobInterstitialKey, adRequest, new AdmobLoadListener(this));
                        break;
                    case "applovin":
                        // An existing applovin object is reused and only loaded again.
                        if (applovinInterstitial == null) {
                            String appLovinInterstitialKey = uc.a_2.c().e("applovin_interstitial_id_youtube");
                            applovinInterstitial = new MaxInterstitialAd(TextUtils.isEmpty(appLovinInterstitialKey.trim()) ?
                                    RemoteConfigs.getApplovinInterstitialId() : appLovinInterstitialKey, this);
                        }
                        BannerAds.loadAppLovinInterstitial(this, applovinInterstitial);
                        break;
                    case "facebook":
                        // Any earlier facebook ad is destroyed before a new one replaces it.
                        if (facebookInterstitial != null) {
                            facebookInterstitial.destroy();
                            facebookInterstitial = null;
                        }
                        String facebookInterstitialKey = uc.a_2.c().e("facebook_interstitial_id_youtube");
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
        // Ad objects are released before super.onDestroy. Only the applovin and facebook ones have
        // a destroy call here.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (applovinInterstitial != null) {
            applovinInterstitial.destroy();
            applovinInterstitial = null;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate; the final field guarantees the same instance is
        // removed.
        AppPreferences.unregisterPreferenceListener(this, preferenceListener);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only ordinals 0 and 1 are unlocked in b(...), so only they follow rotation: true in
        // landscape, false in portrait.
        switch (OrientationHelper.ordinal(orientationMode)) {
            case 0:
            case 1:
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Rotation before initialization finishes finds no player and is ignored.
                    if (youTubePlayer != null) {
                        ((p_2) youTubePlayer).b(true);
                    }
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (youTubePlayer != null) {
                        ((p_2) youTubePlayer).b(false);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the volume keys, so the system does not also apply its own
        // volume change.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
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
        // When set, coming back to this activity runs the back path, which may show an
        // interstitial before leaving.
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
     * Built at field initialization, so it already exists when onCreate registers it.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener(this, 3);
}
