/*
 * Video-player screen for a post that shows a WpPostDetailFragment in the content frame and
 * answers that fragment's callbacks. When the fragment hands over a new bundle, onPostBundle
 * clears the per-post fields inherited from BaseExoPlayerActivity and parses the new bundle. It
 * then re-runs the whole init sequence and swaps in a fresh fragment. A preference listener is
 * registered in onCreate and removed in onDestroy. A banner is picked from the configured ad
 * network unless the user is premium.
 */
package com.landetec.app.ui.activities.wordpress;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.common.app.AppSettings;
import core.common.app.helper.PostContentParser;
import core.common.app.ui.activity.player.BaseExoPlayerActivity;
import core.common.app.ui.activity.player.WpExoPreferenceListener;
import core.common.app.ui.fragment.wordpress.WpPostDetailFragment;
import core.common.app.util.AssetUtils;
import core.common.app.util.PreferenceUtils;

import com.landetec.R;

import java.util.ArrayList;
import java.util.Collections;

public class WpPostDetailExoActivity extends BaseExoPlayerActivity implements WpPostDetailFragment.Callback {

    public static final String TAG = WpPostDetailExoActivity.class.getSimpleName();
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new WpExoPreferenceListener(this);

    @Override
    public void onPostBundle(Bundle bundle) {
        // Inherited per-post state is cleared before args is replaced, so values from the previous
        // post do not carry over into the new one.
        resetState();
        args = bundle;
        title = "";
        bUrl = "";
        thumb = "";
        content = "";
        // These are immutable empty lists rather than null, so readers see zero entries until new
        // data arrives. The fields must be reassigned, not added to.
        items = Collections.emptyList();
        relatedItems = Collections.emptyList();
        loadingView.setVisibility(View.GONE);

        PreferenceUtils.setAutoRotate(this, false);
        queue = new ArrayList<>();
        // parsedArgs is derived from the new args before any of the init steps below run.
        parsedArgs = parseArgs(args);

        initViews();
        initToolbar();
        initDataSource();
        initRecycler();
        initPlayer();
        logScreen(TAG);
        // Runs last, so the new fragment is built from the args assigned at the top of this
        // method.
        showDetailFragment();
    }

    @Override
    public void onRefresh() {
        // Loading state is shown first, then the fragment is rebuilt and content is reloaded.
        setLoading(true);
        showDetailFragment();
        loadContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1500 and 1000 reload the detail fragment
        if (requestCode == 1500 || requestCode == 1000) {
            // The refresh flag is cleared before the fragment is rebuilt for these results.
            needsRefresh = false;
            showDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, ahead of any view setup done there.
        AssetUtils.applyTheme(this);
        super.onCreate(savedInstanceState);


        PreferenceUtils.registerListener(this, preferenceListener);

        // On recreation the FragmentManager restores the fragment, so one is only created and the
        // screen logged on a first start.
        if (savedInstanceState == null) {
            showDetailFragment();
            logScreen(TAG);
        }

        // This screen hides the action button. The mub Exo screen gives it a click handler
        // instead.
        actionButton.setVisibility(View.GONE);

        setupAds();

    }

    @Override public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.unregisterListener(this, preferenceListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }

    /**
     * Premium users get no banner. A network name that matches none of the four cases also shows
     * none.
     */
    public final void setupAds() {
        if (!PreferenceUtils.isPremium(this)) {
            switch (AppSettings.getAdNetwork()) {
                case "admob":
                    showAdmobBanner();
                    break;
                case "mopub":
                    showMopubBanner();
                    break;
                case "facebook":
                    showFacebookBanner();
                    break;
                case "appodeal":
                    PostContentParser. showAppodealBanner(this, true);
                    break;
            }
        }
    }

    /**
     * Each call replaces whatever is in content_frame with a new fragment carrying the current
     * args, so it always reflects the latest bundle. commit is asynchronous, so the swap happens
     * after this method returns.
     */
    public final void showDetailFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Bundle args = this.args;
        final Fragment detailFragment = new WpPostDetailFragment();
        detailFragment.setArguments(args);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, detailFragment, "wp_post_detail_fragment");
        transaction.commit();
    }
    
}
