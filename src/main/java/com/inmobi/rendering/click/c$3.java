package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

public final class c$3 extends Thread {
    final c val$c;
    final String val$a;
    final boolean val$b;

    public c$3(c outer, String url, boolean flag) {
        super();
        val$c = outer;
        val$a = url;
        val$b = flag;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b.a().a(config, null);
            if (!config.g) {
                a click = new a(val$a, val$b, true, c.j.a + 1);
                String tag = c.a_4;
                new StringBuilder("Received click (").append(click.b).append(") for pinging in WebView");
                c.access$3100(val$c, click);
            }
        } catch (Exception e) {
            String tag = c.a_4;
            new StringBuilder("SDK encountered unexpected error in pinging click over WebView; ")
                    .append(e.getMessage());
        }
    }
}
