/*
 * Static helpers that read the device values again on each call. Only getUid keeps state: the
 * first time it is asked, it stores a random UUID under "uid" in the "ibn" preferences through
 * PrefUtils, so later calls return the same id until that value is gone.
 */
package com.elriro.ibn.ads;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device facts sent to the news server.
 */
public class DeviceUtils {
    /** An id made once per install and kept in the prefs. */
    public static String getUid(Context context) {
        String uid = PrefUtils.getString(context, "uid", "");
        // An empty stored value counts as missing, so a new UUID is made and saved.
        if (uid.length() == 0) {
            uid = UUID.randomUUID().toString();
            PrefUtils.putString(context, "uid", uid);
        }
        return uid;
    }

    public static String getAid(Context context) {
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Mapped to "" so callers always get a string.
        return aid == null ? "" : aid;
    }

    public static String getZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    private static Locale locale(Context context) {
        // Uses the JVM default locale when the resources' configuration carries none.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }
}
