/*
 * Builds SettingsActivity and takes its SettingsFragment from the settings container to check the
 * listed preferences, the feedback mail intent built from the app_contact_email remote value, and
 * the LegalDocsDialog shown by the privacy entry. Without that remote value the feedback entry is
 * hidden.
 */
package com.landetec.app.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.Preference;

import com.landetec.R;
import com.landetec.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import dialogs.LegalDocsDialog;

/** The settings screen the drawer opens: root_preferences with the feedback and privacy entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    private static SettingsActivity.SettingsFragment open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fragment is added by a transaction during setup, and idling runs it before the
        // lookup.
        ShadowLooper.idleMainLooper();
        return (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void feedbackMailsTheContactAddressAndPrivacyShowsTheLegalPage() throws Exception {
        // Activated before open() because the feedback entry's visibility follows this value when
        // the fragment is built.
        TestSupport.activateRemoteConfig("{\"app_contact_email\": \"team@example.org\"}");
        SettingsActivity.SettingsFragment fragment = open();
        assertTrue(fragment.findPreference("app_notifications") != null);
        assertTrue(fragment.findPreference("entry_layout_type") != null);

        Preference feedback = fragment.findPreference("feedback_pref");
        assertTrue(feedback.isVisible());
        feedback.performClick();
        Intent mail = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address travels in EXTRA_EMAIL, while the data is only the bare mailto: scheme.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"team@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(fragment.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        fragment.findPreference("privacy_pref").performClick();
        ShadowLooper.idleMainLooper();
        // The dialog goes through the fragment's child manager under the tag legalDocsFragment,
        // with is_privacy true for the privacy entry.
        LegalDocsDialog legal = (LegalDocsDialog) fragment.getChildFragmentManager().findFragmentByTag("legalDocsFragment");
        assertTrue(legal.requireArguments().getBoolean("is_privacy"));
        assertTrue(legal.requireDialog().isShowing());
    }

    @Test
    public void withoutAContactAddressTheFeedbackEntryIsHidden() {
        assertFalse(open().findPreference("feedback_pref").isVisible());
    }
}
