/*
 * Inflates the root preference XML, picks the subscreen named by rootKey, installs it as the
 * manager's current screen and then shows or hides the feedback entry by whether a contact address
 * is configured. The screen swap has to come before the feedback lookup, because that lookup goes
 * through the manager's current screen rather than the inflated tree.
 */
package com.landetec.app.ui.activities;

// Code of SettingsActivity that reaches only library internals: the build's inline copies of
// PreferenceFragmentCompat.setPreferencesFromResource and Preference.setVisible, which the class now
// calls instead (GUIDE item 1); kept verbatim, out of the build.

import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import java.util.Objects;

final class SettingsActivityDroppedKinds {
    public static class SettingsFragment extends PreferenceFragmentCompat {

        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // mPreferenceManager is only non-null once the fragment's onCreate has run, so calling
            // earlier fails fast.
            if (Objects.isNull(mPreferenceManager))
                throw new RuntimeException("This should be called after super.onCreate.");
            PreferenceScreen parentRef = mPreferenceManager.inflateFromResource(requireContext(), R.xml.root_preferences, null);
            Preference viewPreference = parentRef;
            // A null rootKey keeps the whole tree; otherwise a missing key gives null, which also
            // fails the instanceof test and throws.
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
            // Reference comparison: installing the same screen again detaches nothing and
            // schedules nothing.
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
                // Message 1 is posted only after init and only if none is pending, so repeated
                // swaps queue at most one bind.
                if (mInitDone && !mHandler.hasMessages(1)) {
                    mHandler.obtainMessage(1).sendToTarget();
                }
            }
            // The lookup reads the screen just installed, so with a rootKey whose subscreen lacks
            // this key, pref is null and nothing changes.
            Preference pref = mPreferenceManager.mPreferenceScreen.findPreference("feedback_pref");
            if (pref != null) {
                String contact_email = RemoteConfigs.getAppContactEmail();
                boolean visible = !TextUtils.isEmpty(contact_email);
                // Show the feedback entry only when a contact address is configured
                if (pref.mVisible != visible) {
                    pref.mVisible = visible;
                    Preference.OnPreferenceChangeInternalListener listener = pref.mListener;
                    if (listener != null) {
                        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) listener;
                        // Removing before posting collapses several visibility changes into one
                        // pending sync of the list.
                        adapter.mHandler.removeCallbacks(adapter.mSyncRunnable);
                        adapter.mHandler.post(adapter.mSyncRunnable);
                    }
                }
            }
        }
    }
}
