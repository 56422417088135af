// Stand-in for the Google Mobile Ads SDK: video options of a native request (no video here).
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
