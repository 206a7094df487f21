package com.landetec.app.ui.activities.wordpress.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.shared.app.AppSettings;
import core.shared.app.ui.activities.wordpress.BaseExoDetailActivity;
import core.shared.app.ui.activities.wordpress.video.VideoExoClickListener;
import core.shared.app.ui.activities.wordpress.video.VideoExoLoadTask;
import core.shared.app.ui.activities.wordpress.video.VideoExoPrefListener;
import core.shared.app.ui.fragments.wordpress.video.VideoDetailFragment;
import core.shared.app.utils.PreferenceUtils;
import core.shared.app.utils.AssetUtils;
import core.shared.app.helpers.PostContentParser;

import com.landetec.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Detail screen for a video post in the in-app player; onPostOpen swaps to another post inside
 * this same activity instead of starting a new one.
 */
public class VideoPostDetailExoActivity extends BaseExoDetailActivity implements VideoDetailFragment.Listener {
    public static final String classSimpleName = VideoPostDetailExoActivity.class.getSimpleName();

    /**
     * Held in a field so onDestroy unregisters the very instance that onCreate registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener =
            new VideoExoPrefListener(this);

    @Override
    public void onRefresh() {
        setLoading(true);
        showDetailFragment();
        updateViews();
    }

    /**
     * postArgs is set before parsePost and showDetailFragment, which both use it, and the fields
     * below are reset so none of the previous post's values carry over.
     */
    @Override
    public void onPostOpen(Bundle args) {
        //Reset all views
        resetViews();

        //Use the bundle of the new post
        postArgs = args;

        //Reset fields
        postTitle = "";
        postUrl = "";
        postImage = "";
        postDate = "";
        // These are immutable empty lists rather than null; adding to them throws
        // UnsupportedOperationException.
        relatedPosts = Collections.emptyList();
        tags = Collections.emptyList();

        loadingView.setVisibility(View.GONE);

        //Close the toolbar for new item
        PreferenceUtils.setShowToolbar(this, false);

        //Create the item list
        itemList = new ArrayList<>();

        //Parse the post from its bundle
        postItem = parsePost(postArgs);

        //Setup list items
        setupList();

        //Set new header
        setupHeader();

        //Load video to player
        setupPlayer();

        //Reset and prepare views for the new item
        setupToolbar();
        setupFooter();

        readVideoArguments(postArgs);
        logScreen(classSimpleName);

        //Set new fragment to detail section
        showDetailFragment();

        //Load all post content in the background
        loadPostInBackground(postArgs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Reload the detail fragment after returning from request 1000 or 1500
        if (requestCode == 1500 || requestCode == 1000) {
            // Only these two request codes clear the flag and rebuild the fragment; any other
            // result goes to the superclass alone.
            needsReload = false;
            showDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so views created by the base class already use
        // it.
        AssetUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        PreferenceUtils.registerListener(this, prefChangeListener);

        // After recreation the fragment manager restores the old fragment, so adding it and
        // logging the screen happen only on first creation.
        if (savedInstanceState == null) {
            showDetailFragment();
            readVideoArguments(postArgs);
            logScreen(classSimpleName);
        }

        // The load runs on every creation, including recreation from saved state.
        loadPostInBackground(postArgs);

        //Setup onClick listeners
        actionButton.setOnClickListener(new VideoExoClickListener(this));

        //Decide banner ad network and show ads by provider
        showAdByProvider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.unregisterListener(this, prefChangeListener);
    }

    public final void showAdByProvider() {
        // Provider names matching no case show no banner.
        if (!PreferenceUtils.shouldHideAds(this)) {
            switch (AppSettings.getAdProvider()) {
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
                    PostContentParser.enableAppodeal(this, true);
                    break;
            }
        }
    }

    /**
     * Show the video detail fragment
     */
    public final void showDetailFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle args = postArgs;
        Fragment fragment = new VideoDetailFragment();
        // The fragment receives the postArgs object itself, or no arguments if it is null.
        fragment.setArguments(args);
        fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fragmentTransaction.replace(R.id.content_frame, fragment, "post_video_detail_fragment");
        fragmentTransaction.commit();
    }

    /**
     * Load post contents in the background
     *
     * @param args Post content bundle to pass background thread
     */
    public final void loadPostInBackground(Bundle args) {
        // Without a taskRunner nothing is queued and no error is raised.
        if (taskRunner != null) {
            taskRunner.executor.execute(new VideoExoLoadTask(this, args));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }
}
