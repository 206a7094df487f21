/*
 * Hosts a VideoRecentFragment in content_frame inside the shared search layout. It applies the
 * toolbar theme first, then fills the action bar with the recent-watched and video title strings
 * when the base class provides one.
 */
package com.landetec.app.ui.activities.wordpress.video;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.shared.app.ui.activities.wordpress.BaseListActivity;
import core.shared.app.ui.fragments.wordpress.video.VideoRecentFragment;
import core.shared.app.utils.AssetUtils;

import com.landetec.R;

public class VideoPostListRecentActivity extends BaseListActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The toolbar theme is applied before super.onCreate, so it is set before the base setup
        // runs.
        AssetUtils.applyToolbarTheme(this, false);
        super.onCreate(savedInstanceState);

        //Setup the action bar
        if (actionBar != null) {
            actionBar.v(R.string.recent_watched);
            actionBar.t(R.string.title_video);
        }

        // Added only on first creation. On recreation the FragmentManager restores the existing
        // fragment, and adding another would replace it and lose its state.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            VideoRecentFragment fragment = new VideoRecentFragment();

            //Animate fragment transactions
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
        }
    }
}
