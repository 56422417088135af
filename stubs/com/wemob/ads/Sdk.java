// Stand-in for the WeMob ad SDK: keeps the app key and channel id it is initialised with.
package com.wemob.ads;

import android.content.Context;

public class Sdk {
    private static Sdk instance;
    private String appKey;
    private String channelId;
    private Context context;

    public static synchronized Sdk instance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    String getAppKey() {
        return appKey;
    }

    String getChannelId() {
        return channelId;
    }
}
