/*
 * Carries the app's identity and session data: app id and secret, channel, version, package,
 * device, user, session, token and region, plus one boolean exposed as isDebug and setDebug.
 * Because the class implements Serializable, every instance field, the secret and token included,
 * is written by default Java serialization. The three KEY_ constants are strings from
 * StringDecryptor, set once when the class loads.
 */
package com.ralveren.adsdk.config;

import com.elriro.ads.crypto.StringDecryptor;

import java.io.Serializable;

public class AppCredentials implements Serializable {
    private String appId;
    private String appSecret;
    private String channel;
    private String version;
    private String packageName;
    private String deviceId;
    private String userId;
    private String sessionId;
    private String token;
    private String region;
    /**
     * Backs isDebug and setDebug and defaults to false.
     */
    private boolean enabled;
    /**
     * Static, so it is not serialized with instances; it is built when the class first loads.
     */
    public static final String KEY_APP_ID = StringDecryptor.decrypt("");
    public static final String KEY_CHANNEL = StringDecryptor.decrypt("");
    public static final String KEY_APP_SECRET = StringDecryptor.decrypt("");

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isDebug() {
        return this.enabled;
    }

    public void setDebug(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Prints the app id, secret, channel, package, device, user and session; version, token,
        // region and the debug flag are not included.
        return StringDecryptor.decrypt("") + this.appId + '\'' + StringDecryptor.decrypt("") + this.appSecret + '\'' + StringDecryptor.decrypt("") + this.channel + '\'' + StringDecryptor.decrypt("") + this.packageName + '\'' + StringDecryptor.decrypt("") + this.deviceId + '\'' + StringDecryptor.decrypt("") + this.userId + '\'' + StringDecryptor.decrypt("") + this.sessionId + '\'' + '}';
    }
}
