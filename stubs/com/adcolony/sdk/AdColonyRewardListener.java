// Stand-in for the AdColony ad SDK: reward callback.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void a(AdColonyReward reward);
}
