package com.landetec.app.ui.activities.youtube;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.landetec.R;

import dialogs.LegalDocsDialog;

import app.ads.AppUtils;

import app.listeners.BaseActivity;

import fragments.YoutubeSearchFragment;

public class YoutubeSearchActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; keep this order.
        AppUtils.initActivity(this, false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.r(true);
            actionBar.n(false);
        }

        // Only the first creation adds the fragment. After recreation the fragment manager
        // restores it, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
            YoutubeSearchFragment fragment = new YoutubeSearchFragment();
            fragmentTransaction.g(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fragmentTransaction.f(R.id.content_frame, fragment, null);
            fragmentTransaction.c();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu may lack either item, hence the null checks.
        MenuItem menuItem = menu.findItem(R.id.action_search_view);
        if (menuItem != null) {
            AppUtils.setupSearchView(this, menuItem);
        }
        MenuItem termsItem = menu.findItem(R.id.menu_youtube_terms);
        if (termsItem != null) {
            // The terms item is forced visible on every menu preparation.
            termsItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_youtube_terms) {
            LegalDocsDialog legalDocsFragment = LegalDocsDialog.newInstance(false);
            legalDocsFragment.show(getSupportFragmentManager(), "legalDocsFragment");
            // Consumes the selection so the base class does not handle the terms item too.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
