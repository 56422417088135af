/*
 * Serves the SDK's own configured ads as native cards or interstitials. Both load paths pick a
 * random valid, not-yet-installed entry from ConfigManager's ad items into the shared ad field,
 * tell the controller, report the load and warm the ImageLoader cache for the entry's two images.
 * showInterstitial starts an activity carrying the entry, then listens for package-scoped
 * broadcasts to report close, click and impression. showNative hands the entry to
 * NativeCardRenderer instead. A load must come first, since both show paths act only on a non-null
 * ad.
 */
package com.ralveren.adsdk.nativead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.elriro.ads.crypto.FSA;
import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.config.AppCredentials;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.f.ImageLoader;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.manager.ConfigManager;
import com.ralveren.adsdk.util.ContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeAdHandler extends BaseNativeAd {


    /**
     * Listens only while an interstitial is open. Each action is the host package name plus a
     * suffix from StringDecryptor, so the broadcasts stay scoped to this app.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                // The first matching action ends the session. The receiver is removed before the
                // controller hears the dismiss, so no later broadcast is counted for a closed ad.
                if (TextUtils.equals(context.getPackageName() + StringDecryptor.decrypt(""), intent.getAction())) {
                    unregisterActionReceiver();
                    if (getController() != null) {
                        getController().onInterstitialDismiss();
                    }
                    reportClose();
                } else if (TextUtils.equals(context.getPackageName() + StringDecryptor
                        .decrypt(""), intent.getAction())) {
                    reportClick();
                } else if (TextUtils.equals(context.getPackageName() + StringDecryptor
                        .decrypt(""), intent.getAction())) {
                    reportImpression();
                }
            }

        }
    };

    @Override
    public String getNetworkName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void loadNative(ViewAttributes attributes) {
        // Overwrites any previously loaded entry. A null or empty config list leaves ad null and
        // takes the failure branch.
        ad = selectAd(ConfigManager.getInstance(context).getAdItems());
        if (isValidAd(ad)) {
            if (getController() != null) {
                // markPending runs before onAdLoaded, so the base class state is set by the time
                // the controller may call back into this handler.
                markPending();
                getController().onAdLoaded(this);
            }

            reportLoaded();
            // Warms the cache with the two URLs the renderer later loads: getAppSecret feeds the
            // icon and getAppId feeds the media cover.
            preloadIcon(ad.getAppSecret());
            preloadCover(ad.getAppId());
        } else {
            if (getController() != null) {
                // Failure code 4 is passed to the controller unchanged. The same code is used by
                // loadInterstitial.
                getController().onAdFailed(4);
            }
            reportLoadFailed(String.valueOf(StringDecryptor.decrypt("")));
        }

    }

    private void preloadIcon(String url) {
        ImageLoader.getInstance(context).load(url, null, null);
    }

    private void preloadCover(String url) {
        ImageLoader.getInstance(context).load(url, null, null);
    }

    @Override
    public boolean isNativeLoaded() {
        return isValidAd(ad);
    }

    @Override
    public boolean showInterstitial() {
        boolean shown = false;
        // Clearing ad after opening makes isInterstitialLoaded and isNativeLoaded return false, so
        // each loaded entry is shown at most once. shown is true even if openAd logged an
        // exception.
        if (ad != null) {
            openAd();
            ad = null;
            shown = true;
        }
        return shown;
    }

    private void openAd() {
        try {
            if (ad != null) {
                // Prefers a launch intent that ContextUtils resolves for a package-scoped action.
                // It falls back to an explicit FSA intent when none is found.
                Intent intent = ContextUtils.getLaunchIntent(this.context, this.context.getPackageName
                        () + StringDecryptor.decrypt(""));
                if (intent == null) {
                    intent = new Intent(this.context, FSA.class);
                }

                intent.putExtra(StringDecryptor.decrypt(""),
                        this.getPlacement());
                intent.putExtra(StringDecryptor.decrypt(""), this
                        .getNetworkName());
                intent.putExtra(StringDecryptor.decrypt(""), this
                        .getAdFormat());
                // The item goes in last: while the extras' keys are hidden they may coincide.
                intent.putExtra(StringDecryptor.decrypt(""), ad);
                // FLAG_ACTIVITY_NEW_TASK is needed because this.context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                this.reportShow();
                // The receiver is registered only after startActivity succeeds, so a failed launch
                // leaves nothing registered.
                this.registerActionReceiver();
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + e);
        }

    }

    private void registerActionReceiver() {
        // Unregistering first keeps a second show from registering the same receiver twice.
        unregisterActionReceiver();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(this.context.getPackageName() + StringDecryptor.decrypt(""));
            intentFilter.addAction(this.context.getPackageName() + StringDecryptor.decrypt(""));
            intentFilter.addAction(this.context.getPackageName() + StringDecryptor.decrypt(""));
            this.context.registerReceiver(actionReceiver, intentFilter);
        } catch (Exception ignore) {
            // ignore
        }
    }

    private void unregisterActionReceiver() {
        try {
            // unregisterReceiver throws when the receiver isn't registered. That happens on the
            // first registration, so the exception is swallowed.
            this.context.unregisterReceiver(actionReceiver);
        } catch (Exception ignore) {
            // ignore
        }
    }

    @Override
    public void showNative(ViewGroup group, ViewAttributes attributes) {
        Logger.verbose(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""));
        if (attributes != null) {
            // A null attributes argument keeps the attributes from an earlier call.
            viewAttributes = attributes;
        }

        if (this.ad != null) {
            new NativeCardRenderer().render(this.viewAttributes, group, adData, this.ad);
        }
        // The impression and onAdShow are reported even when ad is null and nothing was rendered.
        reportImpression();

        if (getController() != null) {
            getController().onAdShow();
        }
    }

    @Override
    public void loadInterstitial() {
        ad = selectAd(ConfigManager.getInstance(context).getAdItems());
        if (isValidAd(ad)) {
            if (getController() != null) {
                markPending();
                getController().onInterstitialLoaded(this);
            }

            reportLoaded();
            preloadIcon(ad.getAppSecret());
            preloadCover(ad.getAppId());
        } else {
            if (getController() != null) {
                getController().onInterstitialFailed(4);
            }
            reportLoadFailed(String.valueOf(StringDecryptor.decrypt("")));
        }
    }

    /**
     * Keeps entries that pass isValidAd, aren't flagged debug, and whose getVersion value isn't an
     * installed package. It then picks one uniformly. With three survivors, nextInt(3) yields 0, 1
     * or 2. Returns null when the input or the filtered list is empty.
     */
    private AppCredentials selectAd(List<AppCredentials> items) {
        AppCredentials result = null;
        if (items == null || items.isEmpty()) {
            return result;
        }
        List<AppCredentials> valid = new ArrayList<>();
        for (AppCredentials ad : items) {
            if (isValidAd(ad) && !ContextUtils.isPackageInstalled(context, ad.getVersion())
                    && !ad.isDebug()) {
                valid.add(ad);
            }
        }

        if (valid == null || valid.isEmpty()) {
            return result;
        }
        int size = valid.size();

        Random random = new Random(System.currentTimeMillis());
        int index = random.nextInt(size);
        result = valid.get(index);
        return result;
    }

    // Checks the fields required for the ad's type.
    private boolean isValidAd(AppCredentials ad) {
        boolean result = false;
        if (ad == null) {
            return result;
        }
        // An empty token and the first constant both need the six general fields: appId,
        // appSecret, channel, version, deviceId and sessionId. Two other constants need only
        // userId or region. Any other token falls back to the six fields.
        if (TextUtils.isEmpty(ad.getToken())
                || TextUtils.equals(StringDecryptor.decrypt(""), ad.getToken())) {
            result = !(TextUtils.isEmpty(ad.getAppId()) || TextUtils.isEmpty(ad.getAppSecret()) ||
                    TextUtils.isEmpty(ad.getChannel()) || TextUtils.isEmpty(ad.getVersion()) ||
                    TextUtils.isEmpty(ad.getDeviceId()) || TextUtils.isEmpty(ad.getSessionId()));
        } else if (TextUtils.equals(StringDecryptor.decrypt(""), ad.getToken())) {
            result = !TextUtils.isEmpty(ad.getUserId());
        } else if (TextUtils.equals(StringDecryptor.decrypt(""), ad.getToken())) {
            result = !TextUtils.isEmpty(ad.getRegion());
        } else {
            result = !(TextUtils.isEmpty(ad.getAppId()) || TextUtils.isEmpty(ad.getAppSecret()) ||
                    TextUtils.isEmpty(ad.getChannel()) || TextUtils.isEmpty(ad.getVersion()) ||
                    TextUtils.isEmpty(ad.getDeviceId()) || TextUtils.isEmpty(ad.getSessionId()));
        }
        return result;
    }

    private AppCredentials ad;
    private ViewAttributes viewAttributes;

    @Override
    public boolean isInterstitialLoaded() {
        return isValidAd(ad);
    }
}
