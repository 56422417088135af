// Stand-in for the InMobi ad SDK: root config (g: the SDK is disabled, i.e. not initialised).
package com.inmobi.commons.core.configs;

public class h {
    public boolean g;
}
