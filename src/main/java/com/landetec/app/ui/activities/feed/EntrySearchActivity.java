/*
 * Opens the entry search screen. The activity applies the theme, uses the layout's toolbar as an
 * action bar with an up arrow and no title, and on first creation puts an EntrySearchFragment in
 * the content frame. Back uses the default handling plus an exit animation, and the search menu
 * item is tinted whenever the menu is prepared.
 */
package com.landetec.app.ui.activities.feed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import java.util.Objects;

import app.listeners.BaseActivity;
import app.entrydetail.EntrySearchFragment;
import app.ads.AppUtils;

public class EntrySearchActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when the layout is
        // inflated.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (Objects.nonNull(actionbar)) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayShowTitleEnabled(false);
        }
        // Inject search fragment
        if (savedInstanceState == null) {
            // Skipped on recreation because the fragment manager restores the search fragment
            // itself.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            EntrySearchFragment fragment = new EntrySearchFragment();
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            transaction.replace(R.id.content_frame, fragment, null);
            transaction.commit();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyExitAnimation(this);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the menu lacks this item, and tinting is then skipped; it
        // runs on every menu preparation, not only the first.
        MenuItem item = menu.findItem(R.id.action_search_view);
        if (item != null) {
            AppUtils.tintMenuItem(this, item);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
