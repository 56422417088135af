// Stand-in for the InMobi ad SDK: a click record (b: URL, c: parameters, d: follow redirects,
// e: in a WebView, f: number).
package com.inmobi.rendering.click;

import java.util.Map;

public class a {
    final String b;
    final Map c;
    final boolean d;
    final boolean e;
    final int f;

    a(String url, boolean followRedirects, boolean inWebView, int number) {
        this(url, null, followRedirects, inWebView, number);
    }

    a(String url, Map params, boolean followRedirects, int number) {
        this(url, params, followRedirects, false, number);
    }

    private a(String url, Map params, boolean followRedirects, boolean inWebView, int number) {
        b = url;
        c = params;
        d = followRedirects;
        e = inWebView;
        f = number;
    }
}
