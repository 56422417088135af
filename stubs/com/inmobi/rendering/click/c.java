// Stand-in for the InMobi ad SDK's click pinger (the fragments c$1, c$2, c$3 are its threads). Each click
// gets the next number of the counter j and is pinged with a GET (params as request headers); a WebView
// click is pinged the same way, there being no WebView here. No anonymous or local classes here: their
// class names would be c$1...
package com.inmobi.rendering.click;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class c {
    static final String a_4 = "InMobi.ClickManager";
    static final Counter j = new Counter();
    private static c instance;

    static final class Counter {
        int a;
    }

    public static synchronized c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** Pings a click URL over HTTP. */
    public void a(String url, boolean followRedirects) {
        new c$1(this, url, followRedirects).start();
    }

    /** Pings a click URL over HTTP with parameters. */
    public void a(String url, Map<String, String> params) {
        new c$2(this, url, params).start();
    }

    /** Pings a click URL in a WebView. */
    public void b(String url, boolean followRedirects) {
        new c$3(this, url, followRedirects).start();
    }

    static void access$3100(c outer, a click) throws IOException {
        outer.ping(click);
    }

    private void ping(a click) throws IOException {
        synchronized (j) {
            j.a++;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(click.b).openConnection();
        try {
            connection.setInstanceFollowRedirects(click.d);
            if (click.c != null) {
                for (Object key : click.c.keySet()) {
                    connection.setRequestProperty(String.valueOf(key), String.valueOf(click.c.get(key)));
                }
            }
            Log.d(a_4, "Pinged click " + click.f + (click.e ? " (WebView) " : " ") + connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }
}
