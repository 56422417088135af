/*
 * Reads IAB consent values from the default shared preferences, fetching them afresh on each call
 * so results follow the latest stored values. Absent strings read as empty and an absent CMP flag
 * reads as false.
 */
package com.calsavex.ads.consent.iab;

import android.content.Context;
import android.preference.PreferenceManager;

public class IabConsentReader {

    public static String getConsentString(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABConsent_ConsentString", "");
    }

    public static SubjectToGdpr getSubjectToGdpr(Context context){
        // An absent entry reads as "-1", which fromValue maps to CMPGDPRUnknown. A stored string
        // matching none of the three codes yields null.
        String subject = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABConsent_SubjectToGDPR", SubjectToGdpr.CMPGDPRUnknown.getValue());

        return SubjectToGdpr.fromValue(subject);
    }

    public static boolean getCmpPresent(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("IABConsent_CMPPresent", false);
    }

    public static String getParsedVendorConsents(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABConsent_ParsedVendorConsents", "");
    }

    public static String getParsedPurposeConsents(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABConsent_ParsedPurposeConsents", "");
    }
}
