/*
 * Lists saved MUV posts. onCreate applies the theme without the extra flag, sets a favorite title
 * with the module subtitle, and on a fresh start only puts a SavedMuvPostFragment into
 * content_frame with a fade.
 */
package com.landetec.app.ui.activities.modules.muv;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.ads.AppUtils;
import app.detail.BaseToolbarActivity;
import app.muv.SavedMuvPostFragment;

public class MuvPostListSavedActivity extends BaseToolbarActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_module_rss;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of the base class setup.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        // If the layout gives no action bar, the titles are skipped.
        if (actionBar != null) {
            actionBar.setTitle(R.string.favorite);
            actionBar.setSubtitle(R.string.title_muv);
        }
        // After recreation the FragmentManager restores the fragment itself, so adding another
        // here would stack a second one. The null tag means no lookup by tag.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment frag = new SavedMuvPostFragment();
            ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            ft.replace(R.id.content_frame, frag, null);
            ft.commit();
        }
    }
}
