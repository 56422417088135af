/*
 * Holds one parsed ad configuration: rules for clicks, impressions, views, conversions, time and
 * strategy, a list of ad slots, a flag set, and string maps for network parameters and slot ids.
 * Setters store the references they are given with no copying or validation, so any object field
 * stays null until it is set. findSlot is the only lookup, and it walks adSlots by name.
 */
package com.ralveren.adsdk.config;

import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;

import java.util.List;
import java.util.Map;

public class AdConfig {
    private ClickInfo clickInfo;
    private ImpressionInfo impressionInfo;
    private ViewInfo viewInfo;
    private ConversionInfo conversionInfo;
    private TimeInfo timeInfo;
    private StrategyInfo strategyInfo;
    private String version;
    private List<AdSlot> adSlots;
    private FlagSet flagSet;
    private Map<String, String> networkParams;
    /**
     * The setter stores the caller's map itself, so later changes to that map show up here.
     */
    private Map<String, String> slotIds;

    public Map<String, String> getSlotIds() {
        return this.slotIds;
    }

    public void setSlotIds(Map<String, String> slotIds) {
        this.slotIds = slotIds;
    }

    public ImpressionInfo getImpressionInfo() {
        return this.impressionInfo;
    }

    public void setImpressionInfo(ImpressionInfo impressionInfo) {
        this.impressionInfo = impressionInfo;
    }

    public List<AdSlot> getAdSlots() {
        return this.adSlots;
    }

    public void setAdSlots(List<AdSlot> adSlots) {
        this.adSlots = adSlots;
    }

    public FlagSet getFlagSet() {
        return this.flagSet;
    }

    public void setFlagSet(FlagSet flagSet) {
        this.flagSet = flagSet;
    }

    public Map<String, String> getNetworkParams() {
        return this.networkParams;
    }

    public void setNetworkParams(Map<String, String> networkParams) {
        this.networkParams = networkParams;
    }

    public ClickInfo getClickInfo() {
        return this.clickInfo;
    }

    public void setClickInfo(ClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    public StrategyInfo getStrategyInfo() {
        return this.strategyInfo;
    }

    public void setStrategyInfo(StrategyInfo strategyInfo) {
        this.strategyInfo = strategyInfo;
    }

    public ViewInfo getViewInfo() {
        return this.viewInfo;
    }

    public void setViewInfo(ViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    public ConversionInfo getConversionInfo() {
        return this.conversionInfo;
    }

    public void setConversionInfo(ConversionInfo conversionInfo) {
        this.conversionInfo = conversionInfo;
    }

    public TimeInfo getTimeInfo() {
        return this.timeInfo;
    }

    public void setTimeInfo(TimeInfo timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // Returns the first slot whose name equals the given one, or null.
    public AdSlot findSlot(String name) {
        // A null or empty slot list gives null, and so does a null or empty name, so callers must
        // check the result for null in every case.
        if (this.adSlots == null || this.adSlots.isEmpty() || TextUtils.isEmpty(name)) {
            return null;
        }
        // Null entries are skipped. With duplicate names the earliest in list order wins: for
        // slots [a, b, a2], where a2 is also named "a", asking for "a" returns the first a.
        for (AdSlot adSlot : this.adSlots) {
            if (adSlot != null && name.equals(adSlot.getName())) {
                return adSlot;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints only impressionInfo and adSlots; the list renders each slot through
        // AdSlot.toString.
        return StringDecryptor.decrypt("") + this.impressionInfo + StringDecryptor.decrypt("") + this.adSlots + "}";
    }
}
