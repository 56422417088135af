// Stand-in for the InMobi ad SDK: config store. a(config, listener) fills the config from the SDK's
// state and hands it to the listener if there is one.
package com.inmobi.commons.core.configs;

import com.inmobi.sdk.InMobiSdk;

public class b {
    private static final b instance = new b();

    public interface c {
        void a(h config);
    }

    public static b a() {
        return instance;
    }

    public void a(h config, c listener) {
        config.g = !InMobiSdk.isInitialized();
        if (listener != null) {
            listener.a(config);
        }
    }
}
