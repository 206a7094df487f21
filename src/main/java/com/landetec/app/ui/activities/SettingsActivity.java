package com.landetec.app.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.landetec.R;

import java.util.Objects;

import app.listeners.BaseActivity;
import app.dispatch.CallbackDispatcher;
import app.dispatch.FeedbackClickListener;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;

/**
 * Settings screen that hosts SettingsFragment in the settings container.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before any view is
        // inflated.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (Objects.nonNull(actionBar)) {
            actionBar.m(true);
        }
        FragmentManager manager = getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(manager);
        transaction.f(R.id.settings, new SettingsFragment(), null);
        transaction.c();
    }

    /**
     * Inflates root_preferences, optionally rooted at a nested screen, and wires the feedback and
     * privacy entries.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        public static final int DEFAULT_INDEX = 0;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The preference manager is created in the fragment's own onCreate; reaching here
            // without it means the call order was broken.
            if (Objects.isNull(mPreferenceManager))
                throw new RuntimeException("This should be called after super.onCreate.");
            PreferenceScreen parentRef = mPreferenceManager.inflateFromResource(requireContext(), R.xml.root_preferences, null);
            Preference viewPreference = parentRef;
            // A non-null rootKey must name a PreferenceScreen inside root_preferences. A missing
            // key fails the instanceof check too, so both cases throw IllegalArgumentException.
            if (Objects.nonNull(rootKey)) {
                viewPreference = parentRef.findPreference(rootKey);
                boolean failureFlag = viewPreference instanceof PreferenceScreen;
                if (!failureFlag) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen prefscreen = (PreferenceScreen) viewPreference;
            PreferenceManager cmnpref = mPreferenceManager;
            PreferenceGroup containRef = cmnpref.mPreferenceScreen;
            // Attach the new screen and schedule binding, as setPreferenceScreen does
            boolean screenChanged;
            // Only a different screen replaces the current one, and the old screen is detached
            // before it is replaced.
            if (prefscreen != containRef) {
                if (Objects.nonNull(containRef)) {
                    containRef.onDetached();
                }
                cmnpref.mPreferenceScreen = prefscreen;
                screenChanged = true;
            } else {
                screenChanged = false;
            }
            boolean affirmFlag = (screenChanged && prefscreen != null);
            if (affirmFlag) {
                mHavePrefs = true;
                // At most one bind message is queued. Before init is done, mHavePrefs alone
                // records that a screen is waiting to be bound.
                if (mInitDone && !mHandler.hasMessages(1)) {
                    mHandler.obtainMessage(1).sendToTarget();
                }
            }
            Preference pref = mPreferenceManager.mPreferenceScreen.findPreference("feedback_pref");
            if (pref != null) {
                String contact_email = RemoteConfigs.getAppContactEmail();
                boolean visible = !TextUtils.isEmpty(contact_email);
                // Show the feedback entry only when a contact address is configured
                if (pref.mVisible != visible) {
                    // When visibility changes while the entry is attached to an adapter, the
                    // adapter's sync is re-posted. Removing it first keeps only one pending sync.
                    pref.mVisible = visible;
                    Preference.OnPreferenceChangeInternalListener listener = pref.mListener;
                    if (listener != null) {
                        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) listener;
                        adapter.mHandler.removeCallbacks(adapter.mSyncRunnable);
                        adapter.mHandler.post(adapter.mSyncRunnable);
                    }
                }
                // The listener is set whether or not the entry is visible, and it holds the
                // address read above.
                pref.mOnClickListener = new FeedbackClickListener(this, contact_email, 2);
            }

            Preference privacyPref = mPreferenceManager.mPreferenceScreen.findPreference("privacy_pref");
            if (privacyPref != null) {
                privacyPref.mOnClickListener = new CallbackDispatcher(this, 4);
            }
        }
    }
}
