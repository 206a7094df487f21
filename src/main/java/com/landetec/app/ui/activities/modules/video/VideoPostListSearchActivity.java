/*
 * Opens a toolbar screen with its title hidden and shows a VideoSearchFragment2 in content_frame.
 */
package com.landetec.app.ui.activities.modules.video;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.ads.AppUtils;
import app.detail.BaseToolbarActivity;
import app.related2.VideoSearchFragment2;

public class VideoPostListSearchActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_module_rss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);

        if (actionBar != null) {
            // Title text is turned off only when an action bar exists.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Only on a fresh start, since the FragmentManager restores the fragment after recreation;
        // it is added without a tag.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fmTrans = fm.beginTransaction();
            Fragment searchFragment = new VideoSearchFragment2();
            fmTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fmTrans.replace(R.id.content_frame, searchFragment, null);
            fmTrans.commit();
        }
    }
}
