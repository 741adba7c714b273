/*
 * Builds interstitial ad units served by AppLovin MAX. The configuration passes its ad unit id and
 * poststitial flag, with the default frequency cap and expiry, to InterstitialAdConfig.
 * createAdUnit wraps a new MaxInterstitialAd in a private unit. That unit sends the MAX ad's
 * callbacks into the state kept by AppLovinContentAdUnit, and passes load, show, readiness and
 * destroy on to the MAX ad.
 */
package com.zenrolio.foundation.advertising.applovin.interstitial

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import com.zenrolio.foundation.advertising.IAdExecutionContext
import com.zenrolio.foundation.advertising.applovin.AppLovinContentAdUnit
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdConfig

/** An interstitial ad unit served by AppLovin MAX, with the default frequency cap and expiry. */
class AppLovinInterstitialAdConfiguration(adUnitId: String, isPoststitial: Boolean) :
    InterstitialAdConfig(adUnitId, isPoststitial, DEFAULT_FREQ_CAP_SECONDS, DEFAULT_EXPIRE_SECONDS) {

    /**
     * Each call creates a new MaxInterstitialAd tied to the given activity.
     */
    override fun createAdUnit(activity: Activity, executionContext: IAdExecutionContext): InterstitialAdUnit =
        AppLovinInterstitialAdUnit(MaxInterstitialAd(adUnitId, activity), expireSeconds)
}

private class AppLovinInterstitialAdUnit(private val interstitialAd: MaxInterstitialAd, expireSeconds: Int) :
    AppLovinContentAdUnit(expireSeconds), InterstitialAdUnit {
    /**
     * The listener is set at construction, so the MAX ad's answers to the first loadAd already
     * reach the base class.
     */
    init {
        interstitialAd.setListener(this)
    }

    override fun isReady() = interstitialAd.isReady

    override fun load() = interstitialAd.loadAd()

    override fun show() = interstitialAd.showAd()

    override fun destroy() = interstitialAd.destroy()
}
