/*
 * Lists saved videos. onCreate keeps the status bar visible and passes the favorite and title_mub
 * string resources to the action bar. On a first start it places a SavedVideosFragment in the
 * content frame. After recreation the FragmentManager restores that fragment, so no new one is
 * added.
 */
package com.landetec.app.ui.activities.wordpress.mub;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.common.app.ui.activity.player.BaseVideoListActivity;
import core.common.app.ui.fragment.wordpress.mub.SavedVideosFragment;
import core.common.app.util.AssetUtils;

import com.landetec.R;

public class MubPostListSavedActivity extends BaseVideoListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status-bar flag is set before the base class runs its own onCreate.
        AssetUtils.setStatusBarHidden(this, false);
        super.onCreate(savedInstanceState);

        // actionBar may be null, so the title resources are applied only when it exists.
        if (actionBar != null) {
            actionBar.v(R.string.favorite);
            actionBar.t(R.string.title_mub);
        }

        if (savedInstanceState == null) {
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            final Fragment listFragment = new SavedVideosFragment();
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // The fragment is added without a tag and without arguments.
            transaction.replace(R.id.content_frame, listFragment);
            transaction.commit();
        }
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as the recent and search list screens.
        return R.layout.activity_video_post_search;
    }
}
