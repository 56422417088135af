/*
 * Converts configuration text into ad model objects: a whole AdConfig, its per-format rule
 * sections, placement slots with their sources, flag sets, string maps and app credential lists.
 * Each public entry point first runs its input through normalizeJson, so callers may pass a JSON
 * object, a JSON array or enciphered text that CipherUtil turns back into JSON. Nested sections
 * are read as text and handed to the matching builder. Shared rule fields come from
 * applyBaseSettings and applySettingLists, which every AdRule subtype reuses. Parse errors are
 * caught and logged at each level, so a bad section yields null or a partly filled object instead
 * of an exception.
 */
package com.ralveren.adsdk.config2;

import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.config.AdConfig;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.config.AppCredentials;
import com.ralveren.adsdk.config.ClickInfo;
import com.ralveren.adsdk.config.ConversionInfo;
import com.ralveren.adsdk.config.FlagSet;
import com.ralveren.adsdk.config.ImpressionInfo;
import com.ralveren.adsdk.config.StrategyInfo;
import com.ralveren.adsdk.config.TimeInfo;
import com.ralveren.adsdk.config.ViewInfo;
import com.ralveren.adsdk.display.CipherUtil;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.policy.AdRule;
import com.ralveren.adsdk.util.ContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so each result depends only on the text passed to the call.
 */
public class AdConfigParser implements AdConfigService {

    // Returns the input as JSON text; input that is neither an object nor an array goes through CipherUtil.
    private String normalizeJson(String json) {
        // Re-serializing a parsed object with toString means callers always receive compact JSON
        // text, whatever whitespace the input had.
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        if (object != null) {
            return object.toString();
        }
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        // A successfully parsed array is returned in the same compact form. CipherUtil's output is
        // not checked here, so callers parse it inside their own try blocks and treat a failure as
        // a missing section.
        return array != null ? array.toString() : CipherUtil.decrypt(StringDecryptor.decrypt(""), json);
    }

    @Override
    public AdConfig loadAdConfig(String json) {
        // The whole document may be plain or enciphered. After normalizing, parsing and section
        // assembly happen in buildAdConfig.
        return buildAdConfig(normalizeJson(json));
    }

    /**
     * Reads up to ten optional sections from the top-level object, each under its own key.
     * getString returns the section's JSON text whether it is stored as a string or as a nested
     * value, and that text is handed to the matching builder.
     */
    private AdConfig buildAdConfig(String json) {
        AdConfig adConfig = null;
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> networkParams = object.has(StringDecryptor.decrypt("")) ? getParams(object.getString(StringDecryptor.decrypt(""))) : null;
            // The private build helpers parse their text directly without normalizing, so these
            // five rule sections must hold plain JSON. The params, slots, flags and extras
            // sections pass through public methods that call normalizeJson themselves, so those
            // may be enciphered.
            ImpressionInfo impressionInfo = object.has(StringDecryptor.decrypt("")) ? buildImpressionInfo(object.getString(StringDecryptor.decrypt(""))) : null;
            ClickInfo clickInfo = object.has(StringDecryptor.decrypt("")) ? buildClickInfo(object.getString(StringDecryptor.decrypt(""))) : null;
            StrategyInfo strategyInfo = object.has(StringDecryptor.decrypt("")) ? buildStrategyInfo(object.getString(StringDecryptor.decrypt(""))) : null;
            ViewInfo viewInfo = object.has(StringDecryptor.decrypt("")) ? buildViewInfo(object.getString(StringDecryptor.decrypt(""))) : null;
            ConversionInfo conversionInfo = object.has(StringDecryptor.decrypt("")) ? buildConversionInfo(object.getString(StringDecryptor.decrypt(""))) : null;
            TimeInfo timeInfo = object.has(StringDecryptor.decrypt("")) ? buildTimeInfo(object.getString(StringDecryptor.decrypt(""))) : null;
            // The slot list itself must be a plain JSON array, but each element goes through
            // getPlacementConfig, which normalizes it separately.
            List<AdSlot> slots = object.has(StringDecryptor.decrypt("")) ? parseSlotList(object.getString(StringDecryptor.decrypt(""))) : null;
            FlagSet flags = object.has(StringDecryptor.decrypt("")) ? getBidConfig(object.getString(StringDecryptor.decrypt(""))) : null;
            Map<String, String> slotIds = object.has(StringDecryptor.decrypt("")) ? getExtras(object.getString(StringDecryptor.decrypt(""))) : null;
            // The AdConfig is built only when at least one section produced a value. A document
            // with none of the keys, or one whose sections all failed, returns null rather than an
            // empty config.
            if (slots != null || impressionInfo != null || networkParams != null || flags != null || slotIds != null || clickInfo != null || strategyInfo != null || viewInfo != null || conversionInfo != null || timeInfo != null) {
                adConfig = new AdConfig();
                adConfig.setAdSlots(slots);
                adConfig.setImpressionInfo(impressionInfo);
                adConfig.setNetworkParams(networkParams);
                adConfig.setFlagSet(flags);
                adConfig.setSlotIds(slotIds);
                adConfig.setClickInfo(clickInfo);
                adConfig.setStrategyInfo(strategyInfo);
                adConfig.setViewInfo(viewInfo);
                adConfig.setConversionInfo(conversionInfo);
                adConfig.setTimeInfo(timeInfo);
            }
        } catch (Exception e) {
            // Any exception before construction, such as the top-level text not being an object,
            // leaves adConfig null. Sections parsed up to that point are discarded.
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return adConfig;
    }

    @Override
    public Map<String, String> getParams(String json) {
        // Returns null when the text is not a JSON object, otherwise a map that may be empty.
        // Entries with an empty key or empty value are dropped; for example {"a":"1","b":""} gives
        // {a=1}.
        Map<String, String> params = null;
        try {
            JSONObject object = new JSONObject(normalizeJson(json));
            params = new HashMap<>();
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString turns numbers and booleans into their text, so non-string values are
                // kept as strings.
                String value = object.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return params;
    }

    /**
     * Copies every shared rule field present in the JSON onto the given rule and leaves absent
     * fields at their current values. A null rule makes this a no-op.
     */
    private void applyBaseSettings(AdRule rule, JSONObject json) {
        boolean active = true;
        if (rule != null) {
            // Fields are read in order inside one try. A type mismatch, such as text where a
            // number is expected, stops at that field. Earlier fields stay set, while later fields
            // and the setting lists are skipped.
            try {
                if (json.has(StringDecryptor.decrypt(""))) {
                    // Integer switches are true only for exactly 1; 0, 2 or -1 all give false.
                    rule.setEnabled(json.getInt(StringDecryptor.decrypt("")) == 1);
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setShowIntervalMillis(json.getLong(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setRetryIntervalMillis(json.getLong(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setMaxDailyCount(json.getInt(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setNetworkThreshold(json.getInt(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setCooldownMillis(json.getLong(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setOrientation(json.getInt(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setTimeoutMillis(json.getLong(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setDeadlineMillis(json.getLong(StringDecryptor.decrypt("")));
                }
                // active starts true and changes only when the key holds something other than 1.
                // For example 1 sets true and 0 sets false; without the key, setActive is not
                // called.
                if (json.has(StringDecryptor.decrypt(""))) {
                    if (json.getInt(StringDecryptor.decrypt("")) != 1) {
                        active = false;
                    }
                    rule.setActive(active);
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setDeepLinkUrl(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setFallbackUrl(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    rule.setCacheExpiryMillis(json.getLong(StringDecryptor.decrypt("")));
                }
                // Runs last, so a failure in the list fields cannot undo the scalar settings
                // already applied above.
                applySettingLists(rule, json);
            } catch (Exception e) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            }
        }
    }

    @Override
    public ImpressionInfo getBannerConfig(String json) {
        // Public entry for a standalone section, normalized first so enciphered input is accepted.
        return buildImpressionInfo(normalizeJson(json));
    }

    /**
     * Returns a non-null ImpressionInfo whenever the text parses as an object, even if no known
     * keys are present. It returns null only when the text is not a JSON object. The click, view
     * and conversion builders below follow the same pattern.
     */
    private ImpressionInfo buildImpressionInfo(String json) {
        ImpressionInfo info = null;
        try {
            JSONObject object = new JSONObject(json);
            info = new ImpressionInfo();
            applyBaseSettings(info, object);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return info;
    }

    @Override
    public ClickInfo getInterstitialConfig(String json) {
        return buildClickInfo(normalizeJson(json));
    }

    private ClickInfo buildClickInfo(String json) {
        ClickInfo info = null;
        try {
            JSONObject object = new JSONObject(json);
            info = new ClickInfo();
            applyBaseSettings(info, object);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return info;
    }

    @Override
    public StrategyInfo getNativeConfig(String json) {
        return buildStrategyInfo(normalizeJson(json));
    }

    /**
     * The strategy-specific fields are read before the shared rule fields. A failure in channels
     * or randomOrder skips applyBaseSettings but still returns the partly filled info.
     */
    private StrategyInfo buildStrategyInfo(String json) {
        StrategyInfo info = null;
        try {
            JSONObject object = new JSONObject(json);
            info = new StrategyInfo();
            if (object.has(StringDecryptor.decrypt(""))) {
                // Channels are a JSON array of names, filtered by parseStringList.
                info.setChannels(parseStringList(object.getString(StringDecryptor.decrypt(""))));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                info.setRandomOrder(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            applyBaseSettings(info, object);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return info;
    }

    @Override
    public ViewInfo getSplashConfig(String json) {
        return buildViewInfo(normalizeJson(json));
    }

    private ViewInfo buildViewInfo(String json) {
        ViewInfo info = null;
        try {
            JSONObject object = new JSONObject(json);
            info = new ViewInfo();
            applyBaseSettings(info, object);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return info;
    }

    @Override
    public ConversionInfo getRewardConfig(String json) {
        return buildConversionInfo(normalizeJson(json));
    }

    private ConversionInfo buildConversionInfo(String json) {
        ConversionInfo info = null;
        try {
            JSONObject object = new JSONObject(json);
            info = new ConversionInfo();
            applyBaseSettings(info, object);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return info;
    }

    @Override
    public TimeInfo getVideoConfig(String json) {
        return buildTimeInfo(normalizeJson(json));
    }

    private TimeInfo buildTimeInfo(String json) {
        TimeInfo info = null;
        try {
            JSONObject object = new JSONObject(json);
            info = new TimeInfo();
            applyBaseSettings(info, object);
            // Read after applyBaseSettings, which catches its own errors, so a bad shared field
            // does not prevent the duration from being set.
            if (object.has(StringDecryptor.decrypt(""))) {
                info.setDuration(object.getLong(StringDecryptor.decrypt("")));
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return info;
    }

    /**
     * Returns null for text that is not an array or for an empty array. A non-empty array whose
     * entries are all blank gives an empty list. Errors are swallowed without logging.
     */
    private List<String> parseStringList(String json) {
        List<String> list = null;
        try {
            JSONArray array = new JSONArray(json);
            if (array == null || array.length() <= 0) {
                return null;
            }
            list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                String value = array.getString(i);
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Fills four package and activity lists and a display percentage. Each list key must hold a
     * JSON array; blank entries are dropped.
     */
    private void applySettingLists(AdRule rule, JSONObject json) {
        try {
            if (json.has(StringDecryptor.decrypt(""))) {
                JSONArray array = json.getJSONArray(StringDecryptor.decrypt(""));
                // An empty array does not call the setter, so the rule keeps whatever list it
                // already had instead of being cleared.
                if (array != null && array.length() > 0) {
                    List<String> list = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.getString(i);
                        if (!TextUtils.isEmpty(value)) {
                            list.add(value);
                        }
                    }
                    rule.setAllowedPackages(list);
                }
            }
            if (json.has(StringDecryptor.decrypt(""))) {
                JSONArray array = json.getJSONArray(StringDecryptor.decrypt(""));
                if (array != null && array.length() > 0) {
                    List<String> list = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.getString(i);
                        if (!TextUtils.isEmpty(value)) {
                            list.add(value);
                        }
                    }
                    rule.setBlockedPackages(list);
                }
            }
            if (json.has(StringDecryptor.decrypt(""))) {
                // If any list key holds something other than an array, getJSONArray throws. That
                // skips the remaining lists and the display percentage.
                JSONArray array = json.getJSONArray(StringDecryptor.decrypt(""));
                if (array != null && array.length() > 0) {
                    List<String> list = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.getString(i);
                        if (!TextUtils.isEmpty(value)) {
                            list.add(value);
                        }
                    }
                    rule.setAllowedActivities(list);
                }
            }
            if (json.has(StringDecryptor.decrypt(""))) {
                JSONArray array = json.getJSONArray(StringDecryptor.decrypt(""));
                if (array != null && array.length() > 0) {
                    List<String> list = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.getString(i);
                        if (!TextUtils.isEmpty(value)) {
                            list.add(value);
                        }
                    }
                    rule.setBlockedActivities(list);
                }
            }
            if (json.has(StringDecryptor.decrypt(""))) {
                rule.setDisplayPercent(json.getInt(StringDecryptor.decrypt("")));
            }
        } catch (Exception e) {
            // Unlike most handlers here, failures are logged at error level.
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    /**
     * Returns null for an empty or unparseable array. Otherwise there is one entry per element in
     * array order, built by getPlacementConfig.
     */
    private List<AdSlot> parseSlotList(String json) {
        List<AdSlot> slots = null;
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            if (length > 0) {
                slots = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    // Elements that fail to parse are added as null, so the list length matches
                    // the array length and consumers must allow null slots.
                    slots.add(getPlacementConfig(array.getString(i)));
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return slots;
    }

    @Override
    public AdSlot getPlacementConfig(String json) {
        AdSlot slot = null;
        try {
            String text = normalizeJson(json);
            JSONObject object = new JSONObject(text);
            slot = new AdSlot();
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setName(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setType(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                // optInt falls back to the slot's current value when the entry is not numeric, so
                // a bad percentage keeps the AdSlot default instead of aborting the parse.
                slot.setLoadPercent(object.optInt(StringDecryptor.decrypt(""), slot.getLoadPercent()));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setShowPercent(object.optInt(StringDecryptor.decrypt(""), slot.getShowPercent()));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setSources(parseSourceList(object.getString(StringDecryptor.decrypt(""))));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setCacheExpiryMillis(object.getLong(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                // This key is read with getBoolean, so it needs a JSON boolean or the text
                // "true"/"false". A numeric 1 throws and skips every field after it.
                slot.setClickable(object.getBoolean(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setPriority(object.getInt(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setPreload(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setDelayMillis(object.getLong(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setAutoRefresh(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setUseCache(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setLayout(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setParallel(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setExtra(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setRefreshIntervalMillis(object.getLong(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                slot.setRetryCount(object.getInt(StringDecryptor.decrypt("")));
            }
            // Hashes the normalized text, not the raw input. For plain JSON, whitespace in the
            // original therefore does not change the hash.
            slot.setConfigHash(ContextUtils.hashString(text.trim()));
            // Sorting comes after all fields are read because it depends on both priority and
            // sources.
            sortSources(slot);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return slot;
    }

    // Orders sources by rank: descending for a positive priority, ascending for a negative one.
    private void sortSources(AdSlot slot) {
        if (slot != null) {
            // A priority of 0, a missing source list or an empty one leaves the sources in
            // configuration order.
            int priority = slot.getPriority();
            List<AdSource> sources = slot.getSources();
            if (priority != 0 && sources != null && !sources.isEmpty()) {
                if (priority > 0) {
                    Collections.sort(sources, new Comparator<AdSource>() {
                        @Override
                        public int compare(AdSource first, AdSource second) {
                            return compareRank(first, second);
                        }

                        public int compareRank(AdSource first, AdSource second) {
                            // A null source compares equal to anything, so it does not move
                            // relative to its neighbours.
                            if (first == null || second == null) {
                                return 0;
                            }
                            // Collections.sort is stable, so sources with equal rank keep their
                            // configuration order. For example, ranks 3, 7, 5 become 7, 5, 3.
                            return second.getRank() - first.getRank();
                        }
                    });
                } else {
                    Collections.sort(sources, new Comparator<AdSource>() {
                        @Override
                        public int compare(AdSource first, AdSource second) {
                            return compareRank(first, second);
                        }

                        public int compareRank(AdSource first, AdSource second) {
                            if (first == null || second == null) {
                                return 0;
                            }
                            // Ascending order: ranks 3, 7, 5 become 3, 5, 7.
                            return first.getRank() - second.getRank();
                        }
                    });
                }
            }
        }
    }

    /**
     * Elements are parsed with no normalizeJson step, so each source must be plain JSON. An empty
     * array gives null. Failures are silent, and sources built before a failure are kept.
     */
    private List<AdSource> parseSourceList(String json) {
        List<AdSource> sources = null;
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            if (length <= 0) {
                return null;
            }
            sources = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // buildSource returns null for an element that is not an object, and that null is
                // added to the list as is.
                sources.add(buildSource(array.getString(i)));
            }
        } catch (Exception e) {
        }
        return sources;
    }

    /**
     * Reads the source's own fields, then its tags and the shared setting lists. AdSource is
     * passed as an AdRule, so the allowed and blocked lists and display percentage apply to it as
     * well. The source is returned partly filled if a field throws.
     */
    private AdSource buildSource(String json) {
        AdSource source = null;
        try {
            JSONObject object = new JSONObject(json);
            source = new AdSource();
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setAdType(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                String unitId = object.getString(StringDecryptor.decrypt(""));
                // Surrounding whitespace is trimmed from the unit id before it is stored.
                source.setUnitId(unitId != null ? unitId.trim() : unitId);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setWeight(object.getInt(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setAdFormat(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setPreload(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setTimeoutMs(object.getLong(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setCacheMillis(object.getLong(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setTimeoutMillis(object.getLong(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setDelayMillis(object.getLong(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setRank(object.getInt(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setUseCache(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setLoadTimeout(object.getLong(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setAutoRefresh(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setAppKey(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setChannelId(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setRatio(object.getDouble(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setLayout(object.getString(StringDecryptor.decrypt("")));
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setClickable(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                source.setMaxCount(object.getInt(StringDecryptor.decrypt("")));
            }
            // Tags are read before the setting lists. Each helper catches its own errors, so a bad
            // tag array still lets the lists be read.
            applyTags(source, object);
            applySettingLists(source, object);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return source;
    }

    /**
     * The tag array follows the same rules as the setting lists: blank entries are dropped and an
     * empty array leaves existing tags untouched. Errors are silent.
     */
    private void applyTags(AdSource source, JSONObject json) {
        try {
            if (json.has(StringDecryptor.decrypt(""))) {
                JSONArray array = json.getJSONArray(StringDecryptor.decrypt(""));
                if (array != null && array.length() > 0) {
                    List<String> list = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.getString(i);
                        if (!TextUtils.isEmpty(value)) {
                            list.add(value);
                        }
                    }
                    source.setTags(list);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads nine on/off switches, each true only for the integer 1. Switches set before an
     * exception stay in the returned FlagSet. Null is returned only when the text is not an
     * object.
     */
    @Override
    public FlagSet getBidConfig(String json) {
        FlagSet flags = null;
        try {
            JSONObject object = new JSONObject(normalizeJson(json));
            flags = new FlagSet();
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setBannerEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setInterstitialEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setRewardEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setNativeEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setVideoEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setSplashEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setOfflineEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setDebugEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (object.has(StringDecryptor.decrypt(""))) {
                flags.setTestEnabled(object.getInt(StringDecryptor.decrypt("")) == 1);
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return flags;
    }

    @Override
    public Map<String, String> getExtras(String json) {
        // Follows the same rules as getParams: null for non-object text, otherwise a map without
        // empty keys or values.
        Map<String, String> extras = null;
        try {
            JSONObject object = new JSONObject(normalizeJson(json));
            extras = new HashMap<>();
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = object.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    extras.put(key, value);
                }
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return extras;
    }

    /**
     * Accepts either one credentials object or an array of them, in plain or enciphered form.
     */
    @Override
    public List<AppCredentials> getItemList(String json) {
        String text = normalizeJson(json);
        List<AppCredentials> items = null;
        try {
            // A single object produces a one-element list. parseAppInfo catches its own errors, so
            // this step throws only when the text is not an object.
            AppCredentials item = parseAppInfo(new JSONObject(text));
            items = new ArrayList<>(1);
            items.add(item);
        } catch (Exception e) {
        }
        // The array path runs only when the object path failed. An empty array leaves items null.
        if (items == null || items.isEmpty()) {
            try {
                JSONArray array = new JSONArray(text);
                int length = array.length();
                if (length > 0) {
                    items = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws on a non-object element. That ends the loop, but
                        // credentials added before it are still returned.
                        AppCredentials item = parseAppInfo(array.getJSONObject(i));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            }
        }
        return items;
    }

    /**
     * Returns null only for a null argument. Otherwise fields are copied in order, and a failing
     * field leaves the rest unset.
     */
    private AppCredentials parseAppInfo(JSONObject json) {
        AppCredentials item = null;
        if (json != null) {
            try {
                item = new AppCredentials();
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setAppId(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setAppSecret(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setChannel(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setVersion(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setPackageName(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setDeviceId(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setUserId(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setSessionId(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setToken(json.getString(StringDecryptor.decrypt("")));
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    // The debug switch is true only for the integer 1.
                    item.setDebug(json.getInt(StringDecryptor.decrypt("")) == 1);
                }
                if (json.has(StringDecryptor.decrypt(""))) {
                    item.setRegion(json.getString(StringDecryptor.decrypt("")));
                }
            } catch (Exception e) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            }
        }
        return item;
    }

    /**
     * Applies the shared rule fields from the data onto the caller's rule, then passes that same
     * rule and the parsed object to the listener.
     */
    @Override
    public void loadAds(String data, AdRule rule, AdDataListener listener) {
        String text = normalizeJson(data);
        try {
            JSONObject json = new JSONObject(text);
            // Changes the caller's rule in place. A null rule is allowed and just skips this step.
            applyBaseSettings(rule, json);
            // The listener is called only when the data parses as an object. On a parse failure it
            // is not notified, and an exception thrown by the listener is caught and logged here.
            if (listener != null) {
                listener.onAdDataReady(rule, json);
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }
}
