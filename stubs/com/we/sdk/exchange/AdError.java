// Stand-in for the "we" exchange ad SDK: a load error (0 internal error: SDK not initialised).
package com.we.sdk.exchange;

public class AdError {
    private final int code;

    AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
