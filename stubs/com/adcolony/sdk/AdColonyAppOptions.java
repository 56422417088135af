// Stand-in for the AdColony ad SDK: app options (one flag, kept).
package com.adcolony.sdk;

public class AdColonyAppOptions {
    boolean flag;

    public AdColonyAppOptions a(boolean value) {
        flag = value;
        return this;
    }
}
