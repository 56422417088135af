package com.bravotix.news;

import android.content.Context;
import android.util.Log;

import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.policy.AdShowGate;
import com.ralveren.adsdk.util.ContextUtils;

import java.util.Calendar;

// 资讯显示策略判断类
public class NewsPolicy extends AdShowGate {
    private NewsConfig config;

    public NewsPolicy(Context context) {
        super(context, "ibn");
    }

    public void setConfig(NewsConfig config) {
        super.setRule(config);
        this.config = config;
    }

    public boolean isShowAllowed() {
        boolean ret = false;
        Logger.verboseIfDebug(Logger.fallbackTag, "ibn : " + this.config);
        if (canShow()) {
            if (!isInValidHours()) {
                Logger.verboseIfDebug(Logger.fallbackTag, "app is on the top");
            } else if (isAppOnTop()) {
                Logger.verboseIfDebug(Logger.fallbackTag, "app is on the top");
            } else if (ContextUtils.isKeyguardLocked(context)) {
                Logger.verboseIfDebug(Logger.fallbackTag, "screen is locked");
            } else if (!ContextUtils.isScreenOn(context)) {
                Logger.verboseIfDebug(Logger.fallbackTag, "screen is not on");
            } else {
                ret = true;
            }
        }
        return ret;
    }

    public boolean isRequestAllowed() {
        return isRuleEnabled() && passesValidation() && passesNetworkCheck() && isInValidHours();
    }

    // Valid hours come in start/end pairs; a pair whose end is before its start wraps past midnight.
    private boolean isInValidHours() {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int[] hours = this.config.getValidHours();
        if (hours != null) {
            int count = hours.length;
            if (count > 0) {
                int i;
                if (count % 2 == 0) {
                    i = 0;
                    while (i < count) {
                        int start = hours[i];
                        int end = hours[i + 1];
                        if (start > 23 || start < 0 || end > 23 || end < 0) {
                            i += 2;
                        } else if ((end < start || (currentHour < start || currentHour > end)) && (end >= start || (currentHour < start && currentHour > end))) {
                            i += 2;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        Log.d("ibn", "nvt");
        return false;
    }
}
