package com.landetec.app.ui.activities.modules.video;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.landetec.R;

import app.ads.AppUtils;
import app.detail.BaseToolbarActivity;
import app.related2.VideoSearchFragment;

/**
 * Recently watched videos, using the layout shared with the saved and search list screens.
 */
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
        // Applied before super.onCreate so the theme is in effect when the layout is built.
        AppUtils.applyListTheme(this, false);
        super.onCreate(savedInstanceState);

        // Title calls are skipped when the base class provides no action bar.
        if (actionBar != null) {
            actionBar.v(R.string.recent_watched);
            actionBar.t(R.string.title_video);
        }

        // Only on first creation. After recreation the restored fragment is kept, so no second
        // copy is added.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            a_2 fmTrans = new a_2(fm);
            Fragment recentFragment = new VideoSearchFragment();
            fmTrans.g(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fmTrans.f(R.id.content_frame, recentFragment, null);
            fmTrans.c();
        }
    }
    //-------------------------------------------------------------
    // Lifecycle (End)
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    // Methods (End)
    //-------------------------------------------------------------
}
