/*
 * Opens a toolbar screen titled as favourites with a video subtitle and shows a
 * SavedVideosFragment in content_frame, using the same layout as the other list screens.
 */
package com.landetec.app.ui.activities.modules.video;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.ads.AppUtils;
import app.detail.BaseToolbarActivity;
import app.related2.SavedVideosFragment;

public class VideoPostListSavedActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_module_rss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);

        // Titles are set only when the action bar exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.favorite);
            actionBar.setSubtitle(R.string.title_video);
        }

        // Added once on a fresh start; recreation restores it through the FragmentManager.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fmTrans = fm.beginTransaction();
            Fragment rssFragment = new SavedVideosFragment();
            fmTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fmTrans.replace(R.id.content_frame, rssFragment, null);
            fmTrans.commit();
        }
    }
}
