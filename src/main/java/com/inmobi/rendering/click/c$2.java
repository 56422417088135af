/*
 * Runs on its own thread. It fills a new h through the configs b singleton and, when its g field
 * is false, builds an a from the URL, the params map, the redirect flag and c.j.a + 1. That a is
 * handed to the owning c through access$3100. Exceptions are caught, wrapped in e.a and passed to
 * the commons a.a singleton.
 */
package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

final class c$2 extends Thread {
    final c pinger;
    final String url;
    final Map params;
    final boolean followRedirects;

    c$2(c pinger, String url, Map params) {
        super();
        this.pinger = pinger;
        this.url = url;
        this.params = params;
        // Fixed to true, because this constructor takes no redirect argument.
        followRedirects = true;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b.a().a(config, null);
            if (!config.g) {
                a click = new a(url, params, followRedirects, c.j.a + 1);
                new StringBuilder("Received click (").append(click.b).append(") for pinging over HTTP");
                c.access$3100(pinger, click);
            }
        } catch (Exception e) {
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(e.getMessage());
            com.inmobi.commons.core.a.a.a().a(new com.inmobi.commons.core.e.a(e));
        }
    }
}
