/*
 * Search screen that shows a VideoListFragment in the content frame under a toolbar used as the
 * action bar, with an up button and no title, and adds a menu entry that opens LegalDocsDialog.
 */
package com.landetec.app.ui.activities.youtube;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import dialogs.LegalDocsDialog;

import app.ads.AppUtils;

import app.listeners.BaseActivity;

import app.list.VideoListFragment;

public class YoutubeSearchActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it acts before any view is inflated.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout may have no toolbar; then the setup below applies to whatever action bar the
        // theme gives, if any.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            VideoListFragment fragment = new VideoListFragment();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fragmentTransaction.replace(R.id.content_frame, fragment, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Either item may be absent from the inflated menu, so each is checked; the terms item is
        // made visible each time the menu is prepared.
        MenuItem menuItem = menu.findItem(R.id.action_search_view);
        if (menuItem != null) {
            AppUtils.tintMenuItem(this, menuItem);
        }
        MenuItem termsItem = menu.findItem(R.id.menu_youtube_terms);
        if (termsItem != null) {
            termsItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true consumes the selection; other items, home/up included, go to the base
        // class.
        if (item.getItemId() == R.id.menu_youtube_terms) {
            LegalDocsDialog legalDocsFragment = LegalDocsDialog.newInstance(false);
            legalDocsFragment.show(getSupportFragmentManager(), "legalDocsFragment");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
