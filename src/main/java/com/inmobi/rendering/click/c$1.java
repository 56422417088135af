/*
 * Runs on its own thread. It fills a new h through com.inmobi.commons.core.configs.b.a().a and
 * checks its g field. When g is false, it builds an a from the URL, the redirect flag, false and
 * c.j.a + 1, then hands it to the owning c through access$3100. Any exception is caught, so the
 * thread ends without throwing.
 */
package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

public final class c$1 extends Thread {
    final c pinger;
    final String url;
    final boolean followRedirects;

    public c$1(c pinger, String url, boolean followRedirects) {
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
                a click = new a(url, followRedirects, false, c.j.a + 1);
                new StringBuilder("Received click (").append(click.b).append(") for pinging over HTTP");
                c.access$3100(pinger, click);
            }
        } catch (Exception e) {
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(e.getMessage());
        }
    }
}
