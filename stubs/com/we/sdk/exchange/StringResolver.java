// Stand-in for the "we" exchange ad SDK: its initialiser; ads load only after it has run.
package com.we.sdk.exchange;

import android.content.Context;

public class StringResolver {
    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
