/*
 * Checks ConsentIManager against two preference files. The default shared preferences hold the IAB
 * consent keys, and the "com.calsavex" file holds the wording, timestamp and changed flag.
 * getConsentJson must mirror the IAB values and follow later edits to them. buildReport must
 * report a pending change once and then clear the flag.
 */
package com.calsavex.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void reportsIabValuesFollowsChangesAndReportsAChangeOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences iab = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the values are in place before the manager is built.
        iab.edit().putBoolean("IABConsent_CMPPresent", true).putString("IABConsent_SubjectToGDPR", "1")
                .putString("IABConsent_ConsentString", "BOconsent").commit();
        SharedPreferences own = context.getSharedPreferences("com.calsavex", 0);
        own.edit().putString("consentWordingChanged", "wording-2").putLong("consentLastChangeTs", 42L)
                .putBoolean("consentChanged", true).commit();

        ConsentIManager manager = new ConsentIManager(context);
        JSONObject consent = manager.getConsentJson();
        assertTrue(consent.getBoolean("IABConsent_CMPPresent"));
        assertEquals("1", consent.get("IABConsent_SubjectToGDPR"));
        assertEquals("BOconsent", consent.get("IABConsent_ConsentString"));
        // An IAB key that was never set comes back as an empty string.
        assertEquals("", consent.get("IABConsent_ParsedVendorConsents"));

        // a later change, after a garbage collection, keeps the same form: its string code
        System.gc();
        iab.edit().putString("IABConsent_SubjectToGDPR", "0").commit();
        // The object returned earlier shows the new value, so it reflects later edits to the
        // preferences.
        assertEquals("0", consent.get("IABConsent_SubjectToGDPR"));

        JSONObject first = manager.buildReport();
        assertEquals("UNKNOWN", first.getString("state"));
        // The first report carries the stored changed flag, wording and timestamp.
        assertTrue(first.getBoolean("changed"));
        assertEquals("wording-2", first.getString("wording"));
        assertEquals(42L, first.getLong("lastChangedTs"));

        JSONObject second = manager.buildReport();
        assertFalse(second.getBoolean("changed"));
        assertFalse(second.has("wording"));
        // Reading with a default of true passes only if false was actually written, so buildReport
        // cleared the flag in the file itself.
        assertFalse(own.getBoolean("consentChanged", true));
    }
}
