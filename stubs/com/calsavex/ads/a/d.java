// Stand-in for the Calsavex ("Dio") ad SDK: result of the SDK init (ready, or failed with a message).
package com.calsavex.ads.a;

public interface d {
    void a();

    void a(String message);
}
