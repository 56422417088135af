// Stand-in for the WeMob ad SDK: a load error; code 3 is no fill.
package com.wemob.ads;

public class AdError {
    public int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
