// Stand-in for the Calsavex ("Dio") ad SDK: events of a loaded ad (shown, -, clicked, dismissed, -).
package com.calsavex.ads.a;

public interface a {
    void a(com.calsavex.ads.ads.a_2 ad);

    void b(com.calsavex.ads.ads.a_2 ad);

    void c(com.calsavex.ads.ads.a_2 ad);

    void d(com.calsavex.ads.ads.a_2 ad);

    void e(com.calsavex.ads.ads.a_2 ad);
}
