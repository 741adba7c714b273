/*
 * Stand-in for the AppLovin SDK's rewarded ad (com.applovin:applovin-sdk): one ad per ad unit until
 * it is destroyed; a shown ad also rewards the user. See FullscreenAd.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public final class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> ads = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return ads.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    @Override
    void onShown(MaxAd ad) {
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        ads.remove(adUnitId);
    }
}
