// Stand-in for the AdColony ad SDK: a reward (a: amount, b: name).
package com.adcolony.sdk;

public class AdColonyReward {
    private final int amount;
    private final String name;

    AdColonyReward(int amount, String name) {
        this.amount = amount;
        this.name = name;
    }

    public int a() {
        return amount;
    }

    public String b() {
        return name;
    }
}
