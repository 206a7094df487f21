/*
 * Web-player screen for a mub post that shows a MubPostDetailFragment in the content frame. It
 * does not load a new post in place. onPostBundle forwards the bundle to MubPostDetailExoActivity
 * and finishes this screen. Refresh and the two handled activity results re-initialise views and
 * rebuild the fragment from args. On a first start onCreate also calls setupMubData. A preference
 * listener is registered in onCreate and removed in onDestroy.
 */
package com.landetec.app.ui.activities.wordpress.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.common.app.AppSettings;
import core.common.app.helper.PostContentParser;
import core.common.app.ui.activity.player.BaseWebPlayerActivity;
import core.common.app.ui.activity.player.mub.MubWebPreferenceListener;
import core.common.app.ui.fragment.wordpress.mub.MubPostDetailFragment;
import core.common.app.util.AssetUtils;
import core.common.app.util.PreferenceUtils;

import com.landetec.R;

public class MubPostDetailWebActivity extends BaseWebPlayerActivity implements MubPostDetailFragment.Callback {

    public static final String TAG = MubPostDetailWebActivity.class.getSimpleName();
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new MubWebPreferenceListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_player;
    }

    /**
     * No banner for premium users, nor for a network name outside the four cases.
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
     * Each call replaces the content frame's fragment with a new one carrying the current args,
     * tagged "mub_post_detail_fragment".
     */
    public final void showMubFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Bundle args = this.args;
        final Fragment detailFragment = new MubPostDetailFragment();
        detailFragment.setArguments(args);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, detailFragment, "mub_post_detail_fragment");
        transaction.commit();
    }

    @Override
    public void onPostBundle(Bundle bundle) {
        // The new post goes out as "i_bundle", together with the inherited goHome flag under
        // "is_go_home".
        final Intent intent = new Intent(this, MubPostDetailExoActivity.class);
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", goHome);
        startActivity(intent);
        // R.anim.stay is used for both the enter and exit transitions instead of the defaults.
        overridePendingTransition(R.anim.stay, R.anim.stay);
        // Finishing removes this screen from the back stack, so pressing back on the Exo screen
        // does not return here.
        finish();
    }

    @Override
    public void onRefresh() {
        // Views are re-initialised before the fragment is rebuilt and content is reloaded.
        initViews();
        showMubFragment();
        loadContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1500 and 1000 reload the detail fragment
        if (requestCode == 1500 || requestCode == 1000) {
            // Views are re-initialised before the fragment is rebuilt for these results.
            initViews();
            showMubFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, ahead of any view setup done there.
        AssetUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        PreferenceUtils.registerListener(this, preferenceListener);
        // Fragment creation and setupMubData run only on a first start; after recreation the
        // restored fragment stays.
        if (savedInstanceState == null) {
            showMubFragment();
            setupMubData(args);
            logScreen(TAG);
        }

        setupAds();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.unregisterListener(this, preferenceListener);
    }

}
