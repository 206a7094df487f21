/*
 * Shows one feed entry. onCreate reads the entry arguments from the launching intent or from saved
 * state, adds an EntryDetailFragment tagged "frag_entry_detail", and loads a backdrop image with
 * Glide. It also loads one interstitial from the ad network named in remote configuration.
 * onBackPressed shows that interstitial instead of leaving when it is ready, unless the goHome
 * flag read at start sends back to the home screen. The interstitials are released in onDestroy,
 * and the preference listener is registered in onCreate and removed in onDestroy.
 */
package com.landetec.app.ui.activities.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.landetec.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.share.ShareTarget;

import app.listeners.EntryDetailActivity2;
import app.listeners.PreferenceChangeListener2;
import app.dialogs.ShareDialogFragment;
import app.entrydetail.EntryDetailFragment;
import app.listener.DetailAdLoadCallback;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;

public class EntryDetailActivity extends EntryDetailActivity2 {

    /**
     * There is one field per ad network; onCreate and onBackPressed choose among them with the
     * same remote setting, so only the matching field is used.
     */
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public MaxInterstitialAd applovinInterstitial;
    public int retryCount;
    /**
     * Taken from the intent's "is_interstitial_loaded" extra; when true, onCreate does not load
     * another ad. It is not saved, so after recreation it is false again.
     */
    public boolean interstitialLoaded;
    /**
     * Read from "is_go_home" and kept across recreation. When it is true, back opens home, and no
     * interstitial is loaded or shown.
     */
    public boolean goHome;
    /**
     * Arguments of the shown entry, from the "i_bundle" extra; the share buttons and the backdrop
     * read their keys from it, so onClickButton needs it to be non-null.
     */
    public Bundle entryArgs;
    public static final int DEFAULT_STATE = 0;

  /**
   * Set just before an interstitial is shown from a back press.
   */
  public boolean adShown=false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives preference changes
     * while this activity exists.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener2(this, 1);

   
    @Override
    public void onBackPressed() {
        // Let the fragment's back handler consume the press first
        EntryDetailFragment frag = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
        // The fragment is null when there were no entry arguments, and then back handling goes
        // straight to the home, ad or exit step.
        if (frag != null) {
            // The fragment's web chrome client is its back handler (it leaves a full-screen video).
            if (frag.chromeClient != null && frag.chromeClient.handleBackPress()) {
                // The press is consumed here, so neither the ad nor the exit runs for it.
                return;
            }
        }

        // Handle home navigation
        if (goHome) {
            openHome(this);
        } else {
            // Show the interstitial of the configured ad network
            String adPlatform = RemoteConfigs.getDefaultInterstitialAdsEntryDetail();
            // A value that matches no case, or a platform whose ad is not ready, falls through to
            // the default back behaviour below.
            switch (adPlatform) {
                case "admob":
                    if (admobInterstitial != null) {
                        adShown=true;
                        admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The field is cleared once the ad is shown, so the next back
                                // press finds null, breaks out of the switch and leaves through
                                // super.onBackPressed.
                                admobInterstitial = null;
                                BannerAds.trackAdDisplayed(EntryDetailActivity.this);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BannerAds.trackInterstitialDismissed(EntryDetailActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                BannerAds.trackAdHidden(EntryDetailActivity.this);
                            }
                        });
                        admobInterstitial.show(this);
                        // Returning skips super.onBackPressed, so the activity stays open while
                        // the ad is on screen.
                        return;
                    }
                    break;
                case "facebook":
                    // Facebook and AppLovin objects exist before their loading finishes, so
                    // readiness is checked as well as null.
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        adShown=true;
                        facebookInterstitial.show();
                        return;
                    }
                    break;
                case "applovin":
                    if (applovinInterstitial != null && applovinInterstitial.isReady()) {
                        adShown=true;
                        applovinInterstitial.showAd();
                        return;
                    }
                    break;
            }
            // Reached only when no ad was shown; the exit animation follows the default back
            // handling.
            super.onBackPressed();
            AppUtils.applyExitAnimation(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the inflated views.
        AppUtils.applyTheme(this, true);
        super.onCreate(savedInstanceState);

        // Register preference change listener
        AppPreferences.registerPreferenceListener(this, prefsListener);

        // Handle tablet orientation
        if (AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // Read the entry arguments from the intent, or restore them
        if (savedInstanceState == null) {
            // Extras are read only on first creation; on recreation the saved state supplies the
            // same values instead.
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                entryArgs = intent.getBundleExtra("i_bundle");
                goHome = intent.getBooleanExtra("is_go_home", false);
                interstitialLoaded = intent.getBooleanExtra("is_interstitial_loaded", false);
            }

            if (entryArgs != null) {
                // Bundle.getInt returns 0 when "entry_id" is missing, so in that case the fragment
                // is given id 0.
                int entryId = entryArgs.getInt("entry_id");

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                // Only the id is forwarded; the fragment gets a new bundle, not the full entry
                // arguments.
                Fragment fragment = new EntryDetailFragment();
                Bundle args = new Bundle();
                args.putInt("entry_id", entryId);
                fragment.setArguments(args);
                // The tag must match the one that onBackPressed and onActivityResult look up. This
                // only runs on first creation, because after recreation the fragment manager
                // restores the fragment itself.
                fragmentTransaction.replace(com.landetec.R.id.detail_fragment, fragment, "frag_entry_detail");
                fragmentTransaction.commit();
            }
        } else {
            // Restores the keys written by onSaveInstanceState; the detail fragment itself comes
            // back through the fragment manager.
            entryArgs = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        }

        // Load backdrop image
        ImageView backdrop = findViewById(com.landetec.R.id.backdrop);
        if (backdrop != null && entryArgs != null) {
            try {
                String imageUrl = entryArgs.getString("thumb_url");
                // An empty or missing "thumb_url" loads the constant address instead, so Glide
                // always receives a non-empty string.
                Glide.with(this)
                        .load(TextUtils.isEmpty(imageUrl) ? "https://dummy.website/dfake.jpg" : imageUrl)
                        .into(backdrop);
            } catch (Exception e) {
                // Only errors thrown while the request is being set up reach this point; the
                // backdrop is then hidden.
                backdrop.setVisibility(View.GONE);
            }
        }

        // Load an interstitial unless subscribed, one is already loaded, or back goes home
        if (!AppPreferences.hasSubscription(this) && !interstitialLoaded && !goHome) {
            // goHome prevents loading because back then opens home and never reaches the code that
            // shows the ad.
            String adPlatform = RemoteConfigs.getDefaultInterstitialAdsEntryDetail();
            switch (adPlatform) {
                case "admob":
                    // The ad arrives asynchronously through DetailAdLoadCallback; until
                    // admobInterstitial is assigned it is null, and a back press simply exits.
                    InterstitialAd.load(this, RemoteConfigs.getAdmobInterstitialIdEntryDetail(), new AdRequest.Builder().build(), new DetailAdLoadCallback(this));
                    break;
                case "facebook":
                    if (facebookInterstitial != null) {
                        // Any earlier Facebook ad is destroyed before it is replaced, so its
                        // resources are released.
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    facebookInterstitial= new com.facebook.ads.InterstitialAd(this, RemoteConfigs.getFacebookInterstitialIdEntryDetail());
                    BannerAds.loadFacebookInterstitial(this,facebookInterstitial);
                    break;
                case "applovin":
                    // An existing AppLovin instance is reused and loaded again instead of being
                    // recreated.
                    if (applovinInterstitial == null) {
                        applovinInterstitial = new MaxInterstitialAd(RemoteConfigs.getApplovinInterstitialIdEntryDetail(), this);
                    }
                    BannerAds.loadAppLovinInterstitial(this,applovinInterstitial);
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        // The interstitials are destroyed and cleared before super.onDestroy; the preference
        // listener is removed after it, which pairs with the registration in onCreate.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial= null;
        }
        if (applovinInterstitial != null) {
            applovinInterstitial.destroy();
            applovinInterstitial = null;
        }
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, prefsListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For these three request codes the detail fragment reloads its entry; isAdded skips a
        // fragment that is no longer attached. Other codes only go to super.
        if (requestCode == 1000 || requestCode == 1500 || requestCode == 102) {
            EntryDetailFragment frag = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
            if (frag != null && frag.isAdded())
                frag.loadEntry();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_detail;
    }

    public void onClickButton(View view) {
         // Builds the share data from entryArgs, with "post_id" defaulting to null and "b_url"
         // passed twice. Every branch uses this bundle, and a view id that matches no branch
         // builds it without using it.
         Bundle bundle = AppUtils.buildShareBundle(entryArgs.getString("post_id", null),entryArgs.getString("title"),entryArgs.getString("b_url"),entryArgs.getString("thumb_url"),entryArgs.getString("b_url"),getString(R.string.scheme_my_app));
              ShareDialogFragment fragment;
            ShareTarget shareTarget;
               if(view.getId() == R.id.share_whatsapp) {
                   // Calling valueOf on a constant's own name returns that same constant.
                   shareTarget = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
                   fragment=new ShareDialogFragment();
                   // The four direct targets call startShare on a fragment that is never shown or
                   // added.
                   fragment.startShare(this, bundle,shareTarget);
               } else if(view.getId() == R.id.share_facebook) {
                   shareTarget = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
                   fragment=new ShareDialogFragment();
                   fragment.startShare(this, bundle,shareTarget);
               } else if(view.getId() == R.id.share_telegram) {
                   shareTarget = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());
                   fragment=new ShareDialogFragment();
                   fragment.startShare(this, bundle,shareTarget);
               } else if(view.getId() == R.id.share_twitter) {
                   shareTarget = ShareTarget.valueOf(ShareTarget.TWITTER.name());
                   fragment=new ShareDialogFragment();
                   fragment.startShare(this, bundle,shareTarget);
               } else if(view.getId() == R.id.social_more) {
                   fragment = ShareDialogFragment.newInstance(bundle);
                   // Only the "more" button displays the dialog; getTag() is null on a fragment
                   // that has not been added, so the dialog is shown without a tag.
                   fragment.show(getSupportFragmentManager(), fragment.getTag());
               }
           }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the two keys that onCreate reads back on recreation.
        outState.putBundle("key_bundle", entryArgs);
        outState.putBoolean("is_go_home", goHome);
    }
}
