/*
 * Stand-in for the AppLovin SDK's rewarded ad listener (com.applovin:applovin-sdk).
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
