/*
 * Answers whether a rule-driven feature may run now by combining checks on the current AdRule:
 * that it is enabled, that its deadline and package lists allow this app, the network state, and a
 * random draw against the display percent. A caller must call setRule first. With no rule, every
 * check answers false. isAppOnTop is the exception, since it reads the ActivityTracker instead.
 * canShow logs its answer under the tag given at construction.
 */
package com.ralveren.adsdk.policy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralveren.adsdk.display.ActivityTracker;
import com.ralveren.adsdk.log.Logger;

import java.util.List;
import java.util.Random;

/**
 * Decides, from a rule and the device's state, whether a rule-driven feature may run now.
 */
public class AdShowGate {
    protected Context context;
    private final String tag;
    /**
     * One generator serves the whole gate, and each canShow call draws again, so the same rule may
     * answer differently on successive calls.
     */
    private final Random random = new Random();
    private AdRule rule;

    public AdShowGate(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void setRule(AdRule rule) {
        this.rule = rule;
    }

    /**
     * The rule is on, valid here and now, the network is as it asks, and the show falls within its
     * display percent.
     */
    public boolean canShow() {
        // The && chain stops at the first failing check, so the draw happens only when the other
        // three pass and rule is known non-null. nextInt(100) gives 0 to 99: a display percent of
        // 30 passes for draws 0 to 29, 0 never passes, and 100 or more always passes.
        boolean allowed = isRuleEnabled() && passesValidation() && passesNetworkCheck()
                && random.nextInt(100) < rule.getDisplayPercent();
        Logger.debug(tag, "can show: " + allowed);
        return allowed;
    }

    /**
     * Whether this app is on the top: one of its activities is started.
     */
    public boolean isAppOnTop() {
        return ActivityTracker.getInstance(context).isForeground();
    }

    public boolean isRuleEnabled() {
        return rule != null && rule.isEnabled();
    }

    /**
     * The rule's deadline has not passed, and the app's package is allowed and not blocked by it.
     */
    public boolean passesValidation() {
        if (rule == null) {
            return false;
        }
        // A deadline of zero or less means there is no deadline.
        if (rule.getDeadlineMillis() > 0 && System.currentTimeMillis() > rule.getDeadlineMillis()) {
            return false;
        }
        String packageName = context.getPackageName();
        List<String> allowed = rule.getAllowedPackages();
        List<String> blocked = rule.getBlockedPackages();
        // A null list skips that check, while an empty allowed list blocks every package.
        return (allowed == null || allowed.contains(packageName)) && (blocked == null || !blocked.contains(packageName));
    }

    /**
     * A rule with a network threshold needs a connected network.
     */
    public boolean passesNetworkCheck() {
        if (rule == null) {
            return false;
        }
        // A threshold of zero or below asks for no network. Above that, only connectedness is
        // tested and the threshold's size is not compared to anything.
        if (rule.getNetworkThreshold() <= 0) {
            return true;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }
}
