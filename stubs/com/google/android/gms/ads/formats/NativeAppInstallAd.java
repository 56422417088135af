// Stand-in for the Google Mobile Ads SDK: the app-install native format (never served here).
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
    }
}
