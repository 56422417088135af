/*
 * Sends ad lifecycle, timing and custom events to several analytics back ends that are reached
 * only through reflection, so reporting works whether or not each back end is on the classpath.
 * Each public track method checks its inputs and builds an event name, which a properties file in
 * the app's assets may remap. It then reads flags from ConfigManager to decide which private
 * dispatchers receive the event, and the ad lifecycle methods also pass the raw arguments to an
 * optional plugin class through dispatchToPlugin. The singleton shares a lazily loaded Properties
 * table, a lazily created plugin-event receiver and a flag, set in the constructor, recording
 * whether the plugin class exists. Each reflective call catches Exceptions and Errors and only
 * logs them, so a dispatch never throws to the caller.
 */
package com.ralveren.adsdk.analytics;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.config.FlagSet;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.manager.ConfigManager;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The type Ad event reporter.
 */
public class AdEventReporter implements AnalyticsReporter {

    /**
     * Asset file name that resolveConfigValue reads once into the shared Properties table.
     */
    private static final String CONFIG_FILE = StringDecryptor.decrypt("");
    /**
     * Each EVENT_ constant is used by dispatchToPlugin as the name of a public static method on
     * PLUGIN_CLASS taking a Context and five Strings, so each must match a method of exactly that
     * shape or the call is only logged.
     */
    public static final String EVENT_REQUEST = StringDecryptor.decrypt("");
    public static final String EVENT_LOADED = StringDecryptor.decrypt("");
    public static final String EVENT_SHOW = StringDecryptor.decrypt("");
    public static final String EVENT_IMPRESSION = StringDecryptor.decrypt("");
    public static final String EVENT_REWARD = StringDecryptor.decrypt("");
    public static final String EVENT_CLOSE = StringDecryptor.decrypt("");
    public static final String EVENT_CLICK = StringDecryptor.decrypt("");
    public static final String EVENT_FAIL = StringDecryptor.decrypt("");
    /**
     * Method name that sendPluginLog looks up on PLUGIN_CLASS with the parameters (Context,
     * String, String).
     */
    public static final String PLUGIN_LOG_METHOD = StringDecryptor.decrypt("");
    /**
     * The ACTION_ constants are passed as the third argument to PLUGIN_MESSAGE_METHOD by
     * trackStartEvent, trackStopEvent and trackErrorEvent.
     */
    public static final String ACTION_START = StringDecryptor.decrypt("");
    public static final String ACTION_STOP = StringDecryptor.decrypt("");
    public static final String ACTION_ERROR = StringDecryptor.decrypt("");
    /**
     * Probed once by isPluginPresent, then loaded again by name on every plugin call rather than
     * cached as a Class.
     */
    private static final String PLUGIN_CLASS = StringDecryptor.decrypt("");
    private static final String PLUGIN_MESSAGE_METHOD = StringDecryptor.decrypt("");

    /**
     * Created by ensureInstance while holding the class lock and never reset.
     */
    private static AdEventReporter instance;
    /**
     * Marked volatile so that the double-checked load in resolveConfigValue makes the finished
     * table visible to other threads; it stays null until the first lookup with a non-empty key.
     */
    private volatile Properties properties;
    /**
     * Receiver used by sendPluginEvent and created on demand by ensurePluginInstance; if the
     * factory call fails it stays null, and the next event tries again.
     */
    private Object pluginInstance = null;
    /**
     * Assigned only in the constructor. When false, dispatchToPlugin and sendPluginMessage return
     * early, and allowNetworkReport and allowSecureReport default to on when no flags exist.
     */
    private boolean pluginAvailable = false;

    /**
     * Probes for the plugin class once; the result is not re-evaluated later, so the instance
     * never notices a class that becomes loadable afterwards.
     */
    private AdEventReporter() {
        pluginAvailable = isPluginPresent();
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pluginAvailable);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static AdEventReporter getInstance() {
        // The lock makes the null check and the creation atomic; ensureInstance takes the same
        // monitor again, which Java allows because monitors are reentrant.
        synchronized (AdEventReporter.class) {
            if (instance == null) {
                ensureInstance();
            }
        }
        return instance;
    }

    private static void ensureInstance() {
        synchronized (AdEventReporter.class) {
            if (instance == null) {
                instance = new AdEventReporter();
            }
        }
    }

    /**
     * Does nothing, because the properties table and plugin receiver load lazily on first use, so
     * callers do not need to call it before tracking.
     */
    public void init() {
    }

    /**
     * Maps an event key to its value in the asset properties and returns the key unchanged when
     * there is no non-empty value. For example, if the file holds k=v, a lookup of "k" gives "v"
     * and a lookup of "x" gives "x".
     */
    private String resolveConfigValue(Context context, String source) {
        // Null or empty keys return before the file is touched, so they never start the load.
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        // Double-checked locking: the outer test keeps later calls free of the lock, and the inner
        // test stops two threads from both loading the file.
        if (properties == null) {
            synchronized (this) {
                if (properties == null) {
                    Properties loaded = new Properties();
                    try {
                        AssetManager assetManager = context.getAssets();
                        try (InputStream inputStream = assetManager.open(CONFIG_FILE)) {
                            loaded.load(inputStream);
                        }
                    } catch (Exception e) {
                        // Any failure to open or parse the file is logged, and the table is stored
                        // anyway, possibly partly filled, so the load is never retried and
                        // unmatched keys pass through unchanged.
                        Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
                    }
                    // Published only after load returns or fails, so a thread reading the volatile
                    // field sees the table the load left behind.
                    properties = loaded;
                }
            }
        }
        if (properties != null) {
            String configValue = properties.getProperty(source);
            if (!TextUtils.isEmpty(configValue)) {
                return configValue;
            }
        }
        return source;
    }

    /**
     * Returns true only when context is non-null and label, network and format are all non-empty.
     * trackLoadTime and trackFailedLoadTime pass other values in the label position.
     */
    private boolean isValidRequest(Context context, String label, String network, String format) {
        if (context == null || TextUtils.isEmpty(label) || TextUtils.isEmpty(format) || TextUtils.isEmpty(network)) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return false;
        }
        return true;
    }

    /**
     * Joins prefix, format and network in that order with separators from StringDecryptor, so
     * format comes before network even though the parameters list network first; the properties
     * file may then rename the joined string.
     */
    private String buildPropertyKey(Context context, String prefix, String network, String format) {
        String composite = prefix + StringDecryptor.decrypt("") + format + StringDecryptor.decrypt("") + network;
        return resolveConfigValue(context, composite);
    }

    /**
     * Builds a Bundle, gets a handle from a static factory that takes a Context on a class loaded
     * by name, and passes eventName and the Bundle to an instance method of that class.
     */
    private void dispatchBundle(Context context, String label, String eventName, Map<String, String> params) {
        Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Bundle bundleData = new Bundle();
        // The label is stored under a fixed key; when the label is empty, the event name fills
        // that key, so the entry is always present.
        if (!TextUtils.isEmpty(label)) {
            bundleData.putString(StringDecryptor.decrypt(""), label);
        } else {
            bundleData.putString(StringDecryptor.decrypt(""), eventName);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null or empty key or value are dropped; because params are copied
                // after the label, a param whose key equals the label key overwrites the label.
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bundleData.putString(entry.getKey(), entry.getValue());
                }
            }
        }

        String errorMessage = null;
        try {
            // The class and both methods are looked up again on every call; nothing is cached.
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            Object analytics = clazz.getMethod(StringDecryptor.decrypt(""), Context.class).invoke(null, context);
            clazz.getMethod(StringDecryptor.decrypt(""), String.class, Bundle.class).invoke(analytics, eventName, bundleData);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error error) {
            errorMessage = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * Follows the same payload rules as dispatchBundle but collects into a HashMap and calls a
     * static method taking (Context, String, Map). Because it uses getDeclaredMethod, that method
     * must be declared on the class itself, not inherited.
     */
    private void invokeStaticReport(Context context, String label, String eventName, Map<String, String> params) {
        Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        HashMap<String, String> payload = new HashMap<>();
        if (!TextUtils.isEmpty(label)) {
            payload.put(StringDecryptor.decrypt(""), label);
        } else {
            payload.put(StringDecryptor.decrypt(""), eventName);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    payload.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String errorMessage = null;
        try {
            Class<?> registry = Class.forName(StringDecryptor.decrypt(""));
            Method method = registry.getDeclaredMethod(StringDecryptor.decrypt(""), Context.class, String.class, Map.class);
            method.invoke(null, context, eventName, payload);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error error) {
            errorMessage = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * Checks allowDetailedReport itself, so callers do not have to. It copies only the params,
     * adds no label entry, and passes value as the int argument of a static method taking
     * (Context, String, Map, int).
     */
    private void invokeReportWithCode(Context context, String eventName, Map<String, String> params, int value) {
        if (!allowDetailedReport(context)) {
            return;
        }
        Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        HashMap<String, String> payload = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    payload.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String errorMessage = null;
        try {
            Class<?> registry = Class.forName(StringDecryptor.decrypt(""));
            Method method = registry.getDeclaredMethod(StringDecryptor.decrypt(""), Context.class, String.class, Map.class, int.class);
            method.invoke(null, context, eventName, payload, value);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error error) {
            errorMessage = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * Calls a no-argument static factory, then an instance method taking (Context, String, Map).
     * Unlike the other dispatchers, an empty label adds no entry here and the event name does not
     * take its place.
     */
    private void dispatchWithInstance(Context context, String label, String eventName, Map<String, String> params) {
        Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Map<String, String> payload = new HashMap<>();
        if (!TextUtils.isEmpty(label)) {
            payload.put(StringDecryptor.decrypt(""), label);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    payload.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String errorMessage = null;
        try {
            Class<?> registry = Class.forName(StringDecryptor.decrypt(""));
            Method factory = registry.getMethod(StringDecryptor.decrypt(""));
            // This local variable hides the singleton field of the same name inside this method.
            Object instance = factory.invoke(null);
            Method method = registry.getMethod(StringDecryptor.decrypt(""), Context.class, String.class, Map.class);
            method.invoke(instance, context, eventName, payload);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error error) {
            errorMessage = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * Creates the receiver from a static factory that takes a Context. After it succeeds, the
     * receiver is kept for later calls; while it is null, every event tries again.
     */
    private void ensurePluginInstance(Context context) {
        if (pluginInstance == null) {
            String errorMessage = null;
            try {
                Class<?> registry = Class.forName(StringDecryptor.decrypt(""));
                Method method = registry.getMethod(StringDecryptor.decrypt(""), Context.class);
                pluginInstance = method.invoke(null, context);
            } catch (Exception e) {
                errorMessage = String.valueOf(e);
            } catch (Error error) {
                errorMessage = String.valueOf(error);
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
            }
        }
    }

    /**
     * Sends a Bundle built like the one in dispatchBundle to the cached receiver, and returns
     * without logging when no receiver could be created.
     */
    private void sendPluginEvent(Context context, String label, String eventName, Map<String, String> params) {
        ensurePluginInstance(context);
        if (pluginInstance == null) {
            return;
        }
        Bundle bundleData = new Bundle();
        if (!TextUtils.isEmpty(label)) {
            bundleData.putString(StringDecryptor.decrypt(""), label);
        } else {
            bundleData.putString(StringDecryptor.decrypt(""), eventName);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bundleData.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        String errorMessage = null;
        try {
            Class<?> registry = Class.forName(StringDecryptor.decrypt(""));
            Method method = registry.getMethod(StringDecryptor.decrypt(""), String.class, Bundle.class);
            method.invoke(pluginInstance, eventName, bundleData);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error error) {
            errorMessage = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * Every ad lifecycle method follows this pattern: invalid input drops the event, the event
     * name is prefix+format+network after remapping, flag-gated dispatchers run, and
     * dispatchToPlugin gets the raw arguments. Request and loaded skip dispatchWithInstance.
     */
    @Override
    public void trackRequest(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params) {
        if (!isValidRequest(context, label, network, format)) {
            return;
        }
        // For network N and format F, the name is this method's prefix, F and N joined by
        // separators, unless the properties file maps that joined string to another name.
        String propertyKey = buildPropertyKey(context, StringDecryptor.decrypt(""), network, format);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, label, propertyKey, params);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, label, propertyKey, params);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, label, propertyKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + label);
        // Runs whatever the channel flags say; it depends only on pluginAvailable.
        dispatchToPlugin(context, EVENT_REQUEST, rank, network, unitId, format, label);
    }

    /**
     * Works like trackRequest, with its own prefix and EVENT_LOADED; there is no
     * dispatchWithInstance step.
     */
    @Override
    public void trackLoaded(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params) {
        if (!isValidRequest(context, label, network, format)) {
            return;
        }
        String propertyKey = buildPropertyKey(context, StringDecryptor.decrypt(""), network, format);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, label, propertyKey, params);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, label, propertyKey, params);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, label, propertyKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + label);
        dispatchToPlugin(context, EVENT_LOADED, rank, network, unitId, format, label);
    }

    /**
     * Adds the dispatchWithInstance step, gated by allowSecureReport, which trackRequest and
     * trackLoaded lack.
     */
    @Override
    public void trackShow(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params) {
        if (!isValidRequest(context, label, network, format)) {
            return;
        }
        String propertyKey = buildPropertyKey(context, StringDecryptor.decrypt(""), network, format);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, label, propertyKey, params);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, label, propertyKey, params);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, label, propertyKey, params);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, label, propertyKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + label);
        dispatchToPlugin(context, EVENT_SHOW, rank, network, unitId, format, label);
    }

    /**
     * Works like trackShow, with its own prefix and EVENT_IMPRESSION.
     */
    @Override
    public void trackImpression(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params) {
        if (!isValidRequest(context, label, network, format)) {
            return;
        }
        String propertyKey = buildPropertyKey(context, StringDecryptor.decrypt(""), network, format);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, label, propertyKey, params);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, label, propertyKey, params);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, label, propertyKey, params);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, label, propertyKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + label);
        dispatchToPlugin(context, EVENT_IMPRESSION, rank, network, unitId, format, label);
    }

    /**
     * Works like trackShow, with its own prefix and EVENT_CLICK.
     */
    @Override
    public void trackClick(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params) {
        if (!isValidRequest(context, label, network, format)) {
            return;
        }
        String propertyKey = buildPropertyKey(context, StringDecryptor.decrypt(""), network, format);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, label, propertyKey, params);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, label, propertyKey, params);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, label, propertyKey, params);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, label, propertyKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + label);
        dispatchToPlugin(context, EVENT_CLICK, rank, network, unitId, format, label);
    }

    /**
     * Works like trackShow, with its own prefix and EVENT_REWARD.
     */
    @Override
    public void trackReward(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params) {
        if (!isValidRequest(context, label, network, format)) {
            return;
        }
        String propertyKey = buildPropertyKey(context, StringDecryptor.decrypt(""), network, format);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, label, propertyKey, params);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, label, propertyKey, params);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, label, propertyKey, params);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, label, propertyKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + label);
        dispatchToPlugin(context, EVENT_REWARD, rank, network, unitId, format, label);
    }

    /**
     * Unlike the other lifecycle methods, this does not call isValidRequest, so label, network or
     * format may be empty. Instead it requires allowBasicReport and a non-null context, and it has
     * no dispatchWithInstance step.
     */
    @Override
    public void trackLoadFailed(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params) {
        if (!allowBasicReport(context)) {
            return;
        }
        if (context == null) {
            return;
        }
        String propertyKey = buildPropertyKey(context, StringDecryptor.decrypt(""), network, format);
        // Connectivity details are added before any dispatcher sees the params, and they may be
        // written into the caller's own map.
        Map<String, String> enrichedParams = addNetworkInfo(context, params);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, label, propertyKey, enrichedParams);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, label, propertyKey, enrichedParams);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, label, propertyKey, enrichedParams);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + label);
        dispatchToPlugin(context, EVENT_FAIL, rank, network, unitId, format, label);
    }

    /**
     * Works like trackShow, with its own prefix and EVENT_CLOSE.
     */
    @Override
    public void trackClose(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params) {
        if (!isValidRequest(context, label, network, format)) {
            return;
        }
        String propertyKey = buildPropertyKey(context, StringDecryptor.decrypt(""), network, format);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, label, propertyKey, params);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, label, propertyKey, params);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, label, propertyKey, params);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, label, propertyKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + label);
        dispatchToPlugin(context, EVENT_CLOSE, rank, network, unitId, format, label);
    }

    /**
     * Builds a config key from a fixed lead, the prefix, a separator and the suffix. Each of
     * trackStart, trackStop, trackFailure, trackPause, trackResume and reportIntValue passes its
     * own suffix, so one caller key gives a different event for each action.
     */
    private String joinKeys(String prefix, String suffix) {
        return StringDecryptor.decrypt("") + prefix + StringDecryptor.decrypt("") + suffix;
    }

    /**
     * Track start.
     *
     * @param context   the context
     * @param key       the key
     * @param eventType the event type
     */
    public void trackStart(Context context, String key, String eventType) {
        // eventType is sent in the label position and no params are sent. Apart from the
        // null-context check there is no validation, and there is no plugin dispatch.
        if (context == null) {
            return;
        }
        // A null key is not rejected; string concatenation turns it into the text "null" inside
        // the config key.
        String configKey = joinKeys(key, StringDecryptor.decrypt(""));
        String propertyKey = resolveConfigValue(context, configKey);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, eventType, propertyKey, null);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, eventType, propertyKey, null);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, eventType, propertyKey, null);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, eventType, propertyKey, null);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey);
    }

    /**
     * Track stop.
     *
     * @param context   the context
     * @param key       the key
     * @param eventType the event type
     */
    public void trackStop(Context context, String key, String eventType) {
        // Same flow as trackStart, with the suffix for stop.
        if (context == null) {
            return;
        }
        String configKey = joinKeys(key, StringDecryptor.decrypt(""));
        String propertyKey = resolveConfigValue(context, configKey);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, eventType, propertyKey, null);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, eventType, propertyKey, null);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, eventType, propertyKey, null);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, eventType, propertyKey, null);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey);
    }

    /**
     * Track failure.
     *
     * @param context   the context
     * @param key       the key
     * @param eventType the event type
     */
    public void trackFailure(Context context, String key, String eventType) {
        // Same flow as trackStart, with the suffix for failure.
        if (context == null) {
            return;
        }
        String configKey = joinKeys(key, StringDecryptor.decrypt(""));
        String propertyKey = resolveConfigValue(context, configKey);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, eventType, propertyKey, null);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, eventType, propertyKey, null);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, eventType, propertyKey, null);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, eventType, propertyKey, null);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey);
    }

    /**
     * Track pause.
     *
     * @param context   the context
     * @param key       the key
     * @param eventType the event type
     */
    public void trackPause(Context context, String key, String eventType) {
        // Same flow as trackStart, with the suffix for pause.
        if (context == null) {
            return;
        }
        String configKey = joinKeys(key, StringDecryptor.decrypt(""));
        String propertyKey = resolveConfigValue(context, configKey);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, eventType, propertyKey, null);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, eventType, propertyKey, null);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, eventType, propertyKey, null);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, eventType, propertyKey, null);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey);
    }

    /**
     * Track resume.
     *
     * @param context   the context
     * @param key       the key
     * @param eventType the event type
     */
    public void trackResume(Context context, String key, String eventType) {
        // Same flow as trackStart, with the suffix for resume.
        if (context == null) {
            return;
        }
        String configKey = joinKeys(key, StringDecryptor.decrypt(""));
        String propertyKey = resolveConfigValue(context, configKey);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, eventType, propertyKey, null);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, eventType, propertyKey, null);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, eventType, propertyKey, null);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, eventType, propertyKey, null);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey);
    }

    /**
     * Report int value.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */
    public void reportIntValue(Context context, String key, int value) {
        // The number is sent as the label, so value 42 is reported with label "42". There is no
        // dispatchWithInstance step.
        if (context == null) {
            return;
        }
        String configKey = joinKeys(key, StringDecryptor.decrypt(""));
        String propertyKey = resolveConfigValue(context, configKey);
        String stringValue = String.valueOf(value);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, stringValue, propertyKey, null);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, stringValue, propertyKey, null);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, stringValue, propertyKey, null);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + value);
    }

    @Override
    public void trackLoadTime(Context context, String network, String format, int time) {
        // Gated by allowExtendedReport. The resolved request key takes the label position in
        // isValidRequest, so of the caller's input only context, network and format are checked.
        if (!allowExtendedReport(context)) {
            return;
        }
        String requestKey = resolveConfigValue(context, StringDecryptor.decrypt(""));
        if (!isValidRequest(context, requestKey, network, format)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), network);
        params.put(StringDecryptor.decrypt(""), format);
        if (allowDetailedReport(context)) {
            // time is passed as the int argument only through invokeReportWithCode.
            // sendPluginEvent gets a null label, so the event name fills the label key, and it
            // receives no time value.
            invokeReportWithCode(context, requestKey, params, time);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, null, requestKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + requestKey + StringDecryptor.decrypt("") + network + StringDecryptor.decrypt("") + format + StringDecryptor.decrypt("") + time);
    }

    /**
     * Track value.
     *
     * @param context     the context
     * @param network  the primary tag
     * @param format the secondary tag
     * @param result      the api key
     * @param time        the time
     */
    @Override
    public void trackFailedLoadTime(Context context, String network, String format, String result, int time) {
        // Checks result in the label position, so an empty result drops the event; the request key
        // is resolved only after the inputs pass.
        if (!allowExtendedReport(context)) {
            return;
        }
        if (!isValidRequest(context, result, network, format)) {
            return;
        }
        String requestKey = resolveConfigValue(context, StringDecryptor.decrypt(""));
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), network);
        params.put(StringDecryptor.decrypt(""), format);
        // result goes into the params and also into the validation, so each dispatcher receives it
        // as a map entry.
        params.put(StringDecryptor.decrypt(""), result);
        if (allowDetailedReport(context)) {
            invokeReportWithCode(context, requestKey, params, time);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, null, requestKey, params);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + requestKey + StringDecryptor.decrypt("") + network + StringDecryptor.decrypt("") + format + StringDecryptor.decrypt("") + result + StringDecryptor.decrypt("") + time);
    }

    /**
     * Send simple report.
     *
     * @param context   the context
     * @param key       the key
     * @param eventType the event type
     */
    public void sendSimpleReport(Context context, String key, String eventType) {
        // The key is resolved as given, without joinKeys, so the caller supplies the whole config
        // key. A null or empty key is returned unchanged by resolveConfigValue.
        if (context == null) {
            return;
        }
        String propertyKey = resolveConfigValue(context, key);
        if (allowNetworkReport(context)) {
            dispatchBundle(context, eventType, propertyKey, null);
        }
        if (allowDetailedReport(context)) {
            invokeStaticReport(context, eventType, propertyKey, null);
        }
        if (allowSecureReport(context)) {
            dispatchWithInstance(context, eventType, propertyKey, null);
        }
        if (allowDebugReport(context)) {
            sendPluginEvent(context, eventType, propertyKey, null);
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + propertyKey + StringDecryptor.decrypt("") + eventType);
    }

    /**
     * Does anything only when pluginAvailable is true; otherwise sendPluginMessage just logs and
     * returns.
     */
    public void trackStartEvent(Context context, String payload) {
        sendPluginMessage(context, payload, ACTION_START);
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + payload);
    }

    public void trackStopEvent(Context context, String payload) {
        sendPluginMessage(context, payload, ACTION_STOP);
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + payload);
    }

    public void trackErrorEvent(Context context, String payload) {
        sendPluginMessage(context, payload, ACTION_ERROR);
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + payload);
    }

    /**
     * Track simple.
     *
     * @param context    the context
     * @param secondaryTag the secondary tag
     * @param payload    the payload
     */
    @Override
    public void trackSimple(Context context, String secondaryTag, String payload) {
        // Delegates to sendPluginLog, which, unlike sendPluginMessage, does not check
        // pluginAvailable and tries the reflective call every time.
        sendPluginLog(context, secondaryTag, payload);
    }

    /**
     * Each allow method reads the current flags from ConfigManager on every call, so flag changes
     * apply to the next event; null flags select a default. This one follows isInterstitialEnabled
     * and defaults to true.
     */
    private boolean allowBasicReport(Context context) {
        FlagSet flags = ConfigManager.getInstance(context).getFlags();
        return flags != null ? flags.isInterstitialEnabled() : true;
    }

    /**
     * Follows isRewardEnabled and defaults to true; it gates trackLoadTime and
     * trackFailedLoadTime.
     */
    private boolean allowExtendedReport(Context context) {
        FlagSet flags = ConfigManager.getInstance(context).getFlags();
        return flags != null ? flags.isRewardEnabled() : true;
    }

    /**
     * Follows isNativeEnabled and defaults to true; it gates invokeStaticReport and
     * invokeReportWithCode.
     */
    private boolean allowDetailedReport(Context context) {
        FlagSet flags = ConfigManager.getInstance(context).getFlags();
        return flags != null ? flags.isNativeEnabled() : true;
    }

    /**
     * Follows isSplashEnabled; with no flags, a present plugin class turns this dispatcher off and
     * an absent one turns it on.
     */
    private boolean allowNetworkReport(Context context) {
        FlagSet flags = ConfigManager.getInstance(context).getFlags();
        return flags != null ? flags.isSplashEnabled() : !pluginAvailable;
    }

    /**
     * Follows isVideoEnabled with the same plugin-dependent default, and gates
     * dispatchWithInstance.
     */
    private boolean allowSecureReport(Context context) {
        FlagSet flags = ConfigManager.getInstance(context).getFlags();
        return flags != null ? flags.isVideoEnabled() : !pluginAvailable;
    }

    /**
     * Follows isOfflineEnabled and defaults to true; it gates sendPluginEvent.
     */
    private boolean allowDebugReport(Context context) {
        FlagSet flags = ConfigManager.getInstance(context).getFlags();
        return flags != null ? flags.isOfflineEnabled() : true;
    }

    /**
     * Adds one entry describing the active network: an availability marker, then, when a type name
     * exists, the type and an optional subtype wrapped in fixed delimiters.
     */
    private Map<String, String> addNetworkInfo(Context context, Map<String, String> params) {
        try {
            // A null manager or any other failure ends in the catch below, and params are returned
            // unchanged.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
            NetworkInfo info = cm.getActiveNetworkInfo();
            StringBuilder builder = new StringBuilder();
            boolean available = false;
            String typeName = null;
            String subtypeName = null;
            // With no active network, available stays false and both names stay null, so only the
            // unavailable marker is written.
            if (info != null) {
                available = info.isAvailable();
                typeName = info.getTypeName();
                subtypeName = info.getSubtypeName();
            }
            builder.append(available ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(typeName)) {
                builder.append(StringDecryptor.decrypt(""));
                builder.append(typeName);
                if (!TextUtils.isEmpty(subtypeName)) {
                    builder.append(StringDecryptor.decrypt(""));
                    builder.append(subtypeName);
                }
                builder.append(StringDecryptor.decrypt(""));
            }
            // A non-null map is written in place, so the caller sees the added entry afterwards; a
            // read-only map throws on put, and that lands in the catch, which returns params
            // without the entry.
            Map<String, String> safeParams = params;
            if (safeParams == null) {
                safeParams = new HashMap<>();
            }
            safeParams.put(StringDecryptor.decrypt(""), builder.toString());
            return safeParams;
        } catch (Exception | Error ignored) {
        }
        return params;
    }

    /**
     * Invokes the static method named by eventType on the plugin class, if that class is present.
     */
    public void dispatchToPlugin(Context context, String eventType, String rank, String network, String unitId, String format, String label) {
        // The method is looked up by the eventType name. Arguments go in the order rank, network,
        // unitId, format, label, which differs from the order of the track methods' parameters.
        if (!pluginAvailable) {
            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        String errorMessage = null;
        try {
            Class<?> registry = Class.forName(PLUGIN_CLASS);
            Method method = registry.getMethod(eventType, Context.class, String.class, String.class, String.class, String.class, String.class);
            method.invoke(null, context, rank, network, unitId, format, label);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error error) {
            errorMessage = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * Looks up PLUGIN_MESSAGE_METHOD taking (Context, String, String) and passes the payload and
     * then the action; it returns early when the plugin class was absent at construction.
     */
    public void sendPluginMessage(Context context, String payload, String action) {
        String errorMessage = null;
        if (!pluginAvailable) {
            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        try {
            Class<?> registry = Class.forName(PLUGIN_CLASS);
            Method method = registry.getMethod(PLUGIN_MESSAGE_METHOD, Context.class, String.class, String.class);
            method.invoke(null, context, payload, action);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error error) {
            errorMessage = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * There is no pluginAvailable check, so without the class each call raises
     * ClassNotFoundException, which is caught and logged at verbose level.
     */
    public void sendPluginLog(Context context, String functionName, String slotId) {
        String errorMessage = null;
        try {
            Class<?> registry = Class.forName(PLUGIN_CLASS);
            Method method = registry.getMethod(PLUGIN_LOG_METHOD, Context.class, String.class, String.class);
            method.invoke(null, context, functionName, slotId);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error error) {
            errorMessage = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * Class.forName also initializes the class, so failures in its static initialization show up
     * as Errors, which are caught here along with Exceptions.
     */
    private boolean isPluginPresent() {
        try {
            Class.forName(PLUGIN_CLASS);
            return true;
        } catch (Exception | Error ignored) {
            return false;
        }
    }
}
