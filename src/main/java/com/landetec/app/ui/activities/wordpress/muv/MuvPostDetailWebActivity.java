/*
 * Shows a muv post in the web-player layout. It puts a MuvPostDetailFragment, built from the
 * postArgs bundle, into content_frame and shows a banner from the configured ad provider unless
 * ads are hidden. The fragment calls back through the Listener methods. onRefresh rebuilds the
 * toolbar, the fragment and the footer in that order. onPostOpen leaves this screen for
 * MuvPostDetailExoActivity. A preference listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.landetec.app.ui.activities.wordpress.muv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.shared.app.AppSettings;
import core.shared.app.ui.activities.wordpress.BaseWebDetailActivity;
import core.shared.app.ui.activities.wordpress.muv.MuvWebPrefListener;
import core.shared.app.ui.fragments.wordpress.muv.MuvPostDetailFragment;
import core.shared.app.utils.PreferenceUtils;
import core.shared.app.utils.AssetUtils;
import core.shared.app.helpers.PostContentParser;

import com.landetec.R;

public class MuvPostDetailWebActivity extends BaseWebDetailActivity implements MuvPostDetailFragment.Listener {
    public static final String classSimpleName = MuvPostDetailWebActivity.class.getSimpleName();

    /**
     * Held in a final field so that the one instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener =
            new MuvWebPrefListener(this);

    @Override
    public void onRefresh() {
        setupToolbar();
        showWebDetailFragment();
        setupFooter();
    }

    @Override
    public void onPostOpen(Bundle args) {
        // Opening another post does not reuse this screen. The new bundle goes to
        // MuvPostDetailExoActivity under "i_bundle", together with the current isGoHome flag.
        // finish() then removes this activity, so Back does not return to the old post.
        Intent intent = new Intent(this, MuvPostDetailExoActivity.class);
        intent.putExtra("i_bundle", args);
        intent.putExtra("is_go_home", isGoHome);
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.stay);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Rebuild the views after returning from request 1000 or 1500
        if (requestCode == 1500 || requestCode == 1000) {
            setupToolbar();
            showWebDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, so it is already in place when the base setup
        // runs.
        AssetUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        PreferenceUtils.registerListener(this, prefChangeListener);

        // Runs only on a fresh start. After recreation the FragmentManager restores its own
        // fragment, so a second add would replace it. The arguments are also not read again and
        // the screen is not logged twice.
        if (savedInstanceState == null) {
            showWebDetailFragment();
            readMuvArguments(postArgs);
            logScreen(classSimpleName);
        }

        //Show ads by ad provider
        showAdByProvider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.unregisterListener(this, prefChangeListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_player;
    }

    /**
     * A provider string that matches no case shows nothing. "appodeal" goes through
     * PostContentParser rather than a show*Banner method.
     */
    public final void showAdByProvider() {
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
     * Each call builds a new fragment from the current postArgs. replace() removes whatever
     * content_frame held, so repeated calls from onRefresh or onActivityResult never stack
     * fragments.
     */
    public final void showWebDetailFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Bundle args = postArgs;

        Fragment fragment = new MuvPostDetailFragment();
        fragment.setArguments(args);

        fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fragmentTransaction.replace(R.id.content_frame, fragment, "muv_post_detail_fragment");
        fragmentTransaction.commit();
    }
}
