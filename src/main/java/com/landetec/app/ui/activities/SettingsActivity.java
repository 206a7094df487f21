/*
 * Hosts the app's settings screen: the activity applies the theme, installs the layout's toolbar
 * as the action bar with an up arrow, and places a SettingsFragment in the settings container. The
 * fragment inflates the preference tree and attaches click handlers to two entries found by key.
 * The feedback entry is hidden when remote configuration supplies no contact email.
 */
package com.landetec.app.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.landetec.R;

import java.util.Objects;

import app.listeners.BaseActivity;
import app.dispatch.CallbackDispatcher;
import app.dispatch.FeedbackClickListener;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when the layout is
        // inflated.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The up arrow is enabled only when an action bar exists, and here that depends on the
        // layout containing a toolbar.
        if (toolbar != null)
            setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (Objects.nonNull(actionBar)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // This runs on every creation, so after a configuration change a new SettingsFragment
        // replaces the one the fragment manager restored.
        transaction.replace(R.id.settings, new SettingsFragment(), null);
        transaction.commit();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        public static final int DEFAULT_INDEX = 0;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A non-null rootKey must name a PreferenceScreen inside root_preferences; otherwise
            // setPreferencesFromResource throws IllegalArgumentException.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            // findPreference returns null when the XML lacks the key, and in that case the wiring
            // for that entry is skipped instead of failing.
            Preference pref = findPreference("feedback_pref");
            if (pref != null) {
                String contact_email = RemoteConfigs.getAppContactEmail();
                boolean visible = !TextUtils.isEmpty(contact_email);
                // Show the feedback entry only when a contact address is configured
                pref.setVisible(visible);
                // The listener is attached even when the entry is hidden; a hidden preference
                // cannot be clicked, so the listener only fires once an email exists.
                pref.setOnPreferenceClickListener(new FeedbackClickListener(this, contact_email, 2));
            }

            Preference privacyPref = findPreference("privacy_pref");
            if (privacyPref != null) {
                privacyPref.setOnPreferenceClickListener(new CallbackDispatcher(this, 4));
            }
        }
    }
}
