/*
 * Hosts search for this module. The toolbar title is hidden, and a MubSearchFragment is placed in
 * the content frame on first creation only.
 */
package com.landetec.app.ui.activities.modules.mub;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.detail.BaseToolbarActivity;
import app.related.MubSearchFragment;
import app.ads.AppUtils;

public class MubPostListSearchActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_module_rss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        ActionBar ab = this.actionBar;
        // The title is hidden only when the base class supplied an actionBar; otherwise the step
        // is skipped.
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
        }
        // On a restore the FragmentManager re-adds the fragment itself, so adding one here would
        // duplicate it. The null tag means the fragment cannot later be found by tag.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            MubSearchFragment fragment = new MubSearchFragment();
            ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            ft.replace(R.id.content_frame, fragment, null);
            ft.commit();
        }
    }
}
