// Stand-in for Facebook Audience Network: base of its native ads.
package com.facebook.ads;

public abstract class NativeAdBase {
}
