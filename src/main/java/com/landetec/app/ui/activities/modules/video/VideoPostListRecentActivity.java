/*
 * Opens a toolbar screen titled as the recently watched list with a video subtitle, and places a
 * VideoSearchFragment in content_frame.
 */
package com.landetec.app.ui.activities.modules.video;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.ads.AppUtils;
import app.detail.BaseToolbarActivity;
import app.related2.VideoSearchFragment;

public class VideoPostListRecentActivity extends BaseToolbarActivity {

    //-------------------------------------------------------------
    // Methods (Start)
    //-------------------------------------------------------------
    @Override
    public int getLayoutResId() {
        return R.layout.activity_module_rss;
    }

    //-------------------------------------------------------------
    // Lifecycle (Start)
    //-------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme is applied before super.onCreate, ahead of any view inflation there.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);

        // actionBar may be null, so the titles are set only when it exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.recent_watched);
            actionBar.setSubtitle(R.string.title_video);
        }

        // Only on a fresh start, since after recreation the FragmentManager restores the fragment
        // on its own.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fmTrans = fm.beginTransaction();
            Fragment recentFragment = new VideoSearchFragment();
            fmTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // No tag is given, so this fragment cannot be looked up with findFragmentByTag.
            fmTrans.replace(R.id.content_frame, recentFragment, null);
            fmTrans.commit();
        }
    }
    //-------------------------------------------------------------
    // Lifecycle (End)
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    // Methods (End)
    //-------------------------------------------------------------
}
