// Stand-in for the InMobi ad SDK: init keeps the account id; no network.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
    private static String accountId;

    /**
     * Context and consent are ignored; only the account id is kept.
     */
    public static void init(Context context, String account, JSONObject consent) {
        accountId = account;
    }

    public static boolean isInitialized() {
        return accountId != null;
    }

    public static String getAccountId() {
        return accountId;
    }
}
