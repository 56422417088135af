// Stand-in for the Calsavex ("Dio") ad SDK: result of loading a filled request (loaded, or failed).
package com.calsavex.ads.a;

public interface b {
    void a(com.calsavex.ads.ads.a_2 ad);

    void a();
}
