/*
 * Wraps AppLovin MAX's rewarded ad for one ad unit id in AppLovinContentAdUnit, with the
 * interstitial default expiry. The base class keeps the state and passes rewards to the unit's
 * listener.
 */
package com.zenrolio.foundation.advertising.applovin.rewarded

import android.app.Activity
import com.applovin.mediation.ads.MaxRewardedAd
import com.zenrolio.foundation.advertising.applovin.AppLovinContentAdUnit
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdConfig

/** A rewarded ad unit over AppLovin MAX's rewarded ad of the given ad unit id. */
class AppLovinRewardedAdUnit(activity: Activity, adUnitId: String) :
    AppLovinContentAdUnit(InterstitialAdConfig.DEFAULT_EXPIRE_SECONDS) {
    /**
     * The listener is set as soon as the ad is fetched, before any loadAd can run.
     */
    private val rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity).also { it.setListener(this) }

    override fun isReady() = rewardedAd.isReady

    override fun load() = rewardedAd.loadAd()

    override fun show() = rewardedAd.showAd()

    override fun destroy() = rewardedAd.destroy()
}
