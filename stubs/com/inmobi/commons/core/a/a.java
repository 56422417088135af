// Stand-in for the InMobi ad SDK: error reporter; it logs what it is given.
package com.inmobi.commons.core.a;

import android.util.Log;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void a(com.inmobi.commons.core.e.a event) {
        Log.w("InMobi", "SDK error", event.a);
    }
}
