// Stand-in for the Google Mobile Ads SDK: the content native format (never served here).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
    }
}
