package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

final class c$2 extends Thread {
    final c this$0;
    final String val$a;
    final Map val$b;
    final boolean val$c;

    c$2(c outer, String url, Map params) {
        super();
        this$0 = outer;
        val$a = url;
        val$b = params;
        val$c = true;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b.a().a(config, null);
            if (!config.g) {
                a click = new a(val$a, val$b, val$c, c.j.a + 1);
                String tag = c.a_4;
                new StringBuilder("Received click (").append(click.b).append(") for pinging over HTTP");
                c.access$3100(this$0, click);
            }
        } catch (Exception e) {
            String tag = c.a_4;
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(e.getMessage());
            com.inmobi.commons.core.a.a.a().a(new com.inmobi.commons.core.e.a(e));
        }
    }
}
