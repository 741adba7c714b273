/*
 * Stand-in for the AppLovin SDK's interstitial ad (com.applovin:applovin-sdk); see FullscreenAd.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

public final class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
