/*
 * Video-player screen for a mub post that shows a MubPostDetailFragment and runs a MubExoLoadTask
 * on the inherited task runner. onPostBundle resets the per-post fields inherited from
 * BaseExoPlayerActivity and reparses the new bundle. It re-runs the init sequence, calls
 * setupMubData and swaps in a fresh fragment, and starts the load task last. onCreate gives the
 * action button a MubExoClickListener and queues the load task on every create. A preference
 * listener stays registered until onDestroy.
 */
package com.landetec.app.ui.activities.wordpress.mub;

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
import core.common.app.ui.activity.player.mub.MubExoClickListener;
import core.common.app.ui.activity.player.mub.MubExoLoadTask;
import core.common.app.ui.activity.player.mub.MubExoPreferenceListener;
import core.common.app.ui.fragment.wordpress.mub.MubPostDetailFragment;
import core.common.app.util.AssetUtils;
import core.common.app.util.PreferenceUtils;

import com.landetec.R;

import java.util.ArrayList;
import java.util.Collections;

public class MubPostDetailExoActivity extends BaseExoPlayerActivity implements MubPostDetailFragment.Callback {

    public static final String TAG = MubPostDetailExoActivity.class.getSimpleName();
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new MubExoPreferenceListener(this);

    @Override
    public void onPostBundle(Bundle bundle) {
        // Inherited per-post state is cleared before args is replaced, so nothing from the
        // previous post carries over.
        resetState();
        args = bundle;
        title = "";
        bUrl = "";
        thumb = "";
        content = "";
        // These are immutable empty lists, so later code must reassign them rather than add to
        // them.
        items = Collections.emptyList();
        relatedItems = Collections.emptyList();
        loadingView.setVisibility(View.GONE);

        PreferenceUtils.setAutoRotate(this, false);

        queue = new ArrayList<>();
        // parsedArgs is derived from the new args before any init step runs.
        parsedArgs = parseArgs(args);

        initViews();
        initToolbar();
        initDataSource();
        initRecycler();
        initPlayer();
        // setupMubData runs after the views, toolbar, data source, recycler and player are
        // initialised, and before the fragment swap.
        setupMubData(args);
        logScreen(TAG);
        showDetailFragment();
        // The load task is queued last, after the fragment for the new bundle has been committed.
        runMubTask(args);
    }

    @Override
    public void onRefresh() {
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
        AssetUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        PreferenceUtils.registerListener(this, preferenceListener);
        // On a first start the fragment is created and setupMubData runs; on recreation both are
        // skipped.
        if (savedInstanceState == null) {
            showDetailFragment();
            setupMubData(args);
            logScreen(TAG);
        }

        // This sits outside the first-start check, so a new load task is queued each time the
        // activity is created, including after recreation.
        runMubTask(args);
        // Here the action button gets a click handler, where the Wp Exo screen hides it.
        actionButton.setOnClickListener(new MubExoClickListener(this));
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.unregisterListener(this, preferenceListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }

    /**
     * Premium users get no banner. A network name outside the four cases also shows none.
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
                    PostContentParser.showAppodealBanner(this, true);
                    break;
            }
        }
    }

    /**
     * Each call replaces content_frame with a new fragment built from the current args, tagged
     * "post_mub_detail_fragment".
     */
    public final void showDetailFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Bundle args = this.args;
        final Fragment detailFragment = new MubPostDetailFragment();
        detailFragment.setArguments(args);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, detailFragment, "post_mub_detail_fragment");
        transaction.commit();
    }

    public final void runMubTask(Bundle args) {
        // Does nothing when the inherited taskRunner is null. Otherwise each call hands a new
        // MubExoLoadTask for the given bundle to the runner's executor.
        if (taskRunner != null) {
            taskRunner.executor.execute(new MubExoLoadTask(this, args));
        }

    }

}
