/*
 * Keeps two sets of consent data for reporting. consentJson mirrors the IAB consent values from
 * the default shared preferences: it is filled once at construction, then kept current by a
 * listener that refreshes the single entry whose key changed. A separate app preferences file
 * supplies the stored consent state, wording, last-change time and a changed flag. buildReport
 * reads these and then clears the flag, so the details of each change are reported once.
 */
package com.calsavex.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calsavex.ads.consent.iab.IabConsentReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentIManager {
    private  JSONObject consentJson;
    private SharedPreferences appPrefs, defaultPrefs;

    private ConsentState consentState;
    private String consentWording;
    private long lastChangeTs;
    private boolean consentChanged;
    // Preferences hold their listeners weakly; this field keeps it alive with the manager.
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    public ConsentIManager(Context context) {
        consentJson = new JSONObject();

        // The IAB snapshot is taken before the listener is registered, so the listener only has to
        // apply later edits.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        putIabConsentValues(context);
        registerPrefListener(defaultPrefs, context);

        // Mode 0 is Context.MODE_PRIVATE. Each value falls back to a default when absent: UNKNOWN
        // state, empty wording, time 0 and not changed.
        appPrefs = context.getSharedPreferences("com.calsavex", 0);
        consentState = parseConsentState(appPrefs.getString("consentState", ConsentState.UNKNOWN.name()));
        consentWording = appPrefs.getString("consentWordingChanged", "");
        lastChangeTs = appPrefs.getLong("consentLastChangeTs", 0);
        consentChanged = appPrefs.getBoolean("consentChanged", false);
    }

    /**
     * Returns the live object, which the preference listener keeps updating after it is handed
     * out.
     */
    public JSONObject getConsentJson() {
        return consentJson;
    }

    public JSONObject buildReport() {
        JSONObject report = new JSONObject();
        try {
            report.put("state", consentState);
            report.put("changed", consentChanged);
            // Wording and time are added only while the changed flag is set. Clearing the flag in
            // both the preferences and memory means the next report shows changed as false until
            // the flag is set again.
            if (consentChanged) {
                report.put("wording", consentWording);
                report.put("lastChangedTs", lastChangeTs);
                appPrefs.edit().putBoolean("consentChanged", false).apply();
                consentChanged = false;
            }
            return report;
        } catch (JSONException e) {
            // Callers get null rather than a partial report if any put fails.
            return null;
        }
    }

    private ConsentState parseConsentState(String name) {
        try {
            // A stored name that matches no ConsentState constant falls back to UNKNOWN instead of
            // throwing.
            return ConsentState.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ConsentState.UNKNOWN;
        }
    }

    private void putIabConsentValues(Context context) {
        // A JSONException stops at the failing put, so the keys after it are left out of the
        // snapshot.
        try {
            consentJson.put("IABConsent_CMPPresent", IabConsentReader.getCmpPresent(context));
            consentJson.put("IABConsent_SubjectToGDPR", IabConsentReader.getSubjectToGdpr(context).getValue());
            consentJson.put("IABConsent_ConsentString", IabConsentReader.getConsentString(context));
            consentJson.put("IABConsent_ParsedPurposeConsents", IabConsentReader.getParsedPurposeConsents(context));
            consentJson.put("IABConsent_ParsedVendorConsents", IabConsentReader.getParsedVendorConsents(context));
        } catch (JSONException e) {
            Log.e("com.calsavex.adstmp.consent", e.getLocalizedMessage());
        }
    }

    private void registerPrefListener(SharedPreferences defaultPrefs, Context context) {
        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Reacts only to the default preferences it was registered on. A key outside the
                // five IAB keys matches no case and changes nothing.
                if (prefs.equals(defaultPrefs)) {
                    try {
                        switch (key) {
                            case "IABConsent_CMPPresent":
                                consentJson.put("IABConsent_CMPPresent", IabConsentReader.getCmpPresent(context));
                                break;
                            case "IABConsent_SubjectToGDPR":
                                consentJson.put("IABConsent_SubjectToGDPR", IabConsentReader.getSubjectToGdpr(context).getValue());
                                break;
                            case "IABConsent_ConsentString":
                                consentJson.put("IABConsent_ConsentString", IabConsentReader.getConsentString(context));
                                break;
                            case "IABConsent_ParsedPurposeConsents":
                                consentJson.put("IABConsent_ParsedPurposeConsents", IabConsentReader.getParsedPurposeConsents(context));
                                break;
                            case "IABConsent_ParsedVendorConsents":
                                consentJson.put("IABConsent_ParsedVendorConsents", IabConsentReader.getParsedVendorConsents(context));
                                break;
                        }
                    } catch (JSONException e) {
                        Log.e("com.calsavex.adstmp.consent", e.getLocalizedMessage());
                    }
                }
            }
        };
        defaultPrefs.registerOnSharedPreferenceChangeListener(prefListener);
    }
}
