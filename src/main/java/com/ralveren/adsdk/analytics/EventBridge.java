/*
 * Forwards one analytics event to four reflective targets, each named by a class and method string
 * from StringDecryptor. logEventWithParams calls the four senders in a fixed order. Each sender
 * builds its own payload from the event name (or the custom name) plus the non-empty params, then
 * looks up the class and method and invokes it. Each sender catches any Exception or Error from
 * its reflective steps and only logs it through Logger.verboseIfDebug, so later senders still run.
 * The only shared state is cachedService, which initService fills once and sendServiceBundleEvent
 * reuses.
 */
package com.ralveren.adsdk.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.log.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers go through logEvent, logEventWithFallback or
 * logEventWithParams.
 */
public class EventBridge {

    /**
     * Holds the instance from initService's Context-taking factory. It stays null until that
     * lookup succeeds, and once set it is reused by every later sendServiceBundleEvent call in the
     * process.
     */
    private static Object cachedService = null;


    /**
     * Builds a Bundle, gets a fresh instance from a static factory that takes a Context, then
     * calls a (String, Bundle) method on that instance.
     */
    private static void sendBundleEvent(Context context, String customEventName, String eventName, Map<String, String> params) {

        Bundle bundle = new Bundle();
        // customEventName takes priority for the value stored under the decrypted key, but
        // eventName is still the first argument at the invoke below. For example, custom "x" with
        // event "y" stores "x" and invokes with "y".
        if (!TextUtils.isEmpty(customEventName)) {
            bundle.putString(StringDecryptor.decrypt(""), customEventName);
        } else {
            bundle.putString(StringDecryptor.decrypt(""), eventName);
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null entry, an empty key or an empty value are skipped. A param
                // whose key equals the name key is put later, so it overwrites the name entry.
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }

        String error = null;
        // 通过反射取得实例后调用事件方法
        try {
            Class<?> targetClass = Class.forName(StringDecryptor.decrypt(""));

            Method factoryMethod = targetClass.getMethod(StringDecryptor.decrypt(""), Context.class);
            // The factory is invoked as static with a null receiver, and a new instance is fetched
            // on every call rather than cached.
            Object instance = factoryMethod.invoke(null, context);

            Method eventMethod = targetClass.getMethod(StringDecryptor.decrypt(""), String.class, Bundle.class);
            eventMethod.invoke(instance, eventName, bundle);

        } catch (Exception e) {
            // Catching Error as well as Exception means a missing class or a linkage failure ends
            // in a log line instead of propagating to the caller.
            error = e.toString();
        } catch (Error err) {
            error = err.toString();
        }

        // error stays null on success, and the text is written only when Logger's debug flag is
        // set.
        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error);
        }
    }

    /**
     * Same payload rules as the Bundle variant, but stored in a HashMap and passed to a static
     * (Context, String, Map) method, so no instance is needed.
     */
    private static void sendStaticMapEvent(Context context, String customEventName, String eventName, Map<String, String> params) {

        Map<String, String> eventMap = new HashMap<>();
        if (!TextUtils.isEmpty(customEventName)) {
            eventMap.put(StringDecryptor.decrypt(""), customEventName);
        } else {
            eventMap.put(StringDecryptor.decrypt(""), eventName);
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    eventMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        String error = null;
        try {
            Class<?> targetClass = Class.forName(StringDecryptor.decrypt(""));

            // getDeclaredMethod searches only methods declared by that class itself, including
            // non-public ones, and not inherited ones.
            Method eventMethod = targetClass.getDeclaredMethod(
                    StringDecryptor.decrypt(""), Context.class, String.class, Map.class
            );

            eventMethod.invoke(null, context, eventName, eventMap);

        } catch (Exception e) {
            error = e.toString();
        } catch (Error err) {
            error = err.toString();
        }

        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error);
        }
    }

    /**
     * Calls a (Context, String, Map) method on an instance from a no-argument static factory.
     */
    private static void sendInstanceMapEvent(Context context, String customEventName, String eventName, Map<String, String> params) {

        Map<String, String> eventMap = new HashMap<>();
        // Unlike the other senders, no name entry is added when customEventName is empty. With
        // null params the map is then sent empty.
        if (!TextUtils.isEmpty(customEventName)) {
            eventMap.put(StringDecryptor.decrypt(""), customEventName);
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    eventMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        String error = null;

        try {
            Class<?> targetClass = Class.forName(StringDecryptor.decrypt(""));

            // 调用无参静态方法取得实例
            Method factoryMethod = targetClass.getMethod(StringDecryptor.decrypt(""));
            Object instance = factoryMethod.invoke(null);

            Method eventMethod = targetClass.getMethod(
                    StringDecryptor.decrypt(""),
                    Context.class,
                    String.class,
                    Map.class
            );

            // 在实例上调用事件方法
            eventMethod.invoke(instance, context, eventName, eventMap);

        } catch (Exception e) {
            error = e.toString();
        } catch (Error err) {
            error = err.toString();
        }

        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error);
        }
    }

    /**
     * Looks up the instance lazily. If the lookup fails, cachedService stays null, so the next
     * call tries again.
     */
    private static void initService(Context context) {

        if (cachedService == null) {

            String error = null;

            try {
                Class<?> targetClass = Class.forName(StringDecryptor.decrypt(""));

                // 调用静态方法取得实例并缓存
                Method factoryMethod = targetClass.getMethod(StringDecryptor.decrypt(""), Context.class);
                Object instance = factoryMethod.invoke(null, context);

                cachedService = instance;

            } catch (Exception e) {
                error = e.toString();
            } catch (Error err) {
                error = err.toString();
            }

            if (!TextUtils.isEmpty(error)) {
                Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error);
            }

        }
    }

    private static void sendServiceBundleEvent(Context context, String customEventName, String eventName, Map<String, String> params) {

        // Must run first so cachedService is set. If it is still null, the whole send is skipped
        // and only initService's failure is logged.
        initService(context);

        if (cachedService != null) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(customEventName)) {
                bundle.putString(StringDecryptor.decrypt(""), customEventName);
            } else {
                bundle.putString(StringDecryptor.decrypt(""), eventName);
            }

            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
            }

            String error = null;

            try {
                Class<?> targetClass = Class.forName(StringDecryptor.decrypt(""));

                Method eventMethod = targetClass.getMethod(StringDecryptor.decrypt(""), String.class, Bundle.class);

                // The cached instance is the receiver, while the class and method are still
                // resolved by name on every call.
                eventMethod.invoke(cachedService, eventName, bundle);

            } catch (Exception e) {
                error = e.toString();
            } catch (Error err) {
                error = err.toString();
            }

            if (!TextUtils.isEmpty(error)) {
                Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error);
            }
        }
    }


    /**
     * With null fallback and null params, each sender uses scene as the name value, and
     * sendInstanceMapEvent sends an empty map.
     */
    public static void logEvent(Context context, String scene) {
        logEventWithParams(context, scene, null, null);
    }

    public static void logEventWithFallback(Context context, String scene, String fallbackScene) {
        logEventWithParams(context, scene, fallbackScene, null);
    }

    public static void logEventWithParams(Context context, String scene, String fallbackScene, Map<String, String> params) {
        // Each sender handles its own reflective failures, so one failing target does not stop the
        // three that follow.
        sendStaticMapEvent(context, fallbackScene, scene, params);
        sendInstanceMapEvent(context, fallbackScene, scene, params);
        sendBundleEvent(context, fallbackScene, scene, params);
        sendServiceBundleEvent(context, fallbackScene, scene, params);
    }


}
