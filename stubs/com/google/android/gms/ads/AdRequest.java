// Stand-in for the Google Mobile Ads SDK: an ad request and its error codes.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    // No network: a unit id with something in it fills; an empty or blank one gets no fill.
    static boolean fills(String adUnitId) {
        return adUnitId != null && adUnitId.trim().length() > 0;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
