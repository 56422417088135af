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
    private boolean enabled;
    public static final String KEY_APP_ID = StringDecryptor.decrypt("");
    public static final String KEY_CHANNEL = StringDecryptor.decrypt("");
    public static final String KEY_APP_SECRET = StringDecryptor.decrypt("");

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public void setAppSecret(String str) {
        this.appSecret = str;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String str) {
        this.region = str;
    }

    public boolean isDebug() {
        return this.enabled;
    }

    public void setDebug(boolean z) {
        this.enabled = z;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + this.appId + '\'' + StringDecryptor.decrypt("") + this.appSecret + '\'' + StringDecryptor.decrypt("") + this.channel + '\'' + StringDecryptor.decrypt("") + this.packageName + '\'' + StringDecryptor.decrypt("") + this.deviceId + '\'' + StringDecryptor.decrypt("") + this.userId + '\'' + StringDecryptor.decrypt("") + this.sessionId + '\'' + '}';
    }
}
