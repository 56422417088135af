// Stand-in for the "we" exchange ad SDK: banner sizes in dp.
package com.we.sdk.exchange;

public class AdSize {
    public static final AdSize Banner_320_50 = new AdSize(320, 50);
    public static final AdSize Banner_300_250 = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
