// Stand-in for the InMobi ad SDK: an error event.
package com.inmobi.commons.core.e;

public class a {
    public final Throwable a;

    public a(Throwable error) {
        a = error;
    }
}
