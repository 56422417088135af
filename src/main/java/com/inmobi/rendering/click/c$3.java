/*
 * Runs on its own thread. It fills a new h through the configs b singleton and, when its g field
 * is false, builds an a from the URL, the redirect flag, true and c.j.a + 1, then hands it to the
 * owning c via access$3100. Exceptions are caught and not rethrown.
 */
package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

public final class c$3 extends Thread {
    final c pinger;
    final String url;
    final boolean followRedirects;

    public c$3(c pinger, String url, boolean followRedirects) {
        super();
        this.pinger = pinger;
        this.url = url;
        this.followRedirects = followRedirects;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b.a().a(config, null);
            if (!config.g) {
                // The third argument is true here, where the HTTP ping thread passes false, and
                // the message names this a WebView ping.
                a click = new a(url, followRedirects, true, c.j.a + 1);
                new StringBuilder("Received click (").append(click.b).append(") for pinging in WebView");
                c.access$3100(pinger, click);
            }
        } catch (Exception e) {
            new StringBuilder("SDK encountered unexpected error in pinging click over WebView; ")
                    .append(e.getMessage());
        }
    }
}
