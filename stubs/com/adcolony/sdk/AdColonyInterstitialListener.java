// Stand-in for the AdColony ad SDK: interstitial callbacks (a: filled / not filled, b: opened, c: closed,
// e: expiring, f: clicked).
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void a(AdColonyInterstitial ad);

    public void a(AdColonyZone zone) {
    }

    public void b(AdColonyInterstitial ad) {
    }

    public void c(AdColonyInterstitial ad) {
    }

    public void e(AdColonyInterstitial ad) {
    }

    public void f(AdColonyInterstitial ad) {
    }
}
