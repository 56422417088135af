// Stand-in for the Calsavex ("Dio") ad SDK: result of an ad request (filled, or no fill).
package com.calsavex.ads.a;

public interface c {
    void a(com.calsavex.ads.a_2 request);

    void a();
}
