/*
 * Lists this module's recently watched posts. The toolbar gets a title and a subtitle, then a
 * RecentMubFragment fills the content frame on first creation.
 */
package com.landetec.app.ui.activities.modules.mub;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import app.detail.BaseToolbarActivity;
import app.related.RecentMubFragment;
import app.ads.AppUtils;

public class MubPostListRecentActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_module_rss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        // Both the title and the subtitle are skipped when the base class left actionBar null.
        ActionBar ab = this.actionBar;
        if (ab != null) {
            ab.setTitle(R.string.recent_watched);
            this.actionBar.setSubtitle(R.string.title_mub);
        }
        // On a restore the FragmentManager re-adds the fragment itself, so adding one here would
        // duplicate it. The null tag means the fragment cannot later be found by tag.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            RecentMubFragment fragment = new RecentMubFragment();
            ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            ft.replace(R.id.content_frame, fragment, null);
            ft.commit();
        }
    }
}
