/*
 * Loads and shows one AppLovin MAX app-open ad for a fixed ad unit id. loadAd builds a fresh
 * MaxAppOpenAd and keeps it in loadedAppOpenAd only after the SDK reports success; show uses that
 * stored ad and swaps in its own listener, so the load listener stops getting callbacks. The
 * stored ad is cleared when a load starts and when a shown ad is hidden, so after a hide, show
 * fails until another load succeeds.
 */
package com.zenrolio.foundation.advertising.applovin.appopen

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.zenrolio.foundation.advertising.applovin.AppLovinProviderInitializer
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdLoadListener
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdShowListener
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdUnit

internal class AppLovinAppOpenAdUnit(private val adUnitId: String) : AppOpenAdUnit {
    private var loadedAppOpenAd: MaxAppOpenAd? = null

    override fun loadAd(listener: AppOpenAdLoadListener) {
        // Cleared first so a show call made while this load is pending fails instead of reusing
        // the previous ad.
        loadedAppOpenAd = null

        val appOpenAd = MaxAppOpenAd(
            adUnitId,
            ApplicationDelegateBase.getInstance()
        )
        appOpenAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                // The ad becomes showable only here; a failed load leaves the field null.
                loadedAppOpenAd = appOpenAd
                listener.onAdLoaded(this@AppLovinAppOpenAdUnit)
            }

            override fun onAdLoadFailed(unitId: String, error: MaxError) {
                listener.onAdLoadFailed(error.code)
            }

            override fun onAdDisplayed(maxAd: MaxAd) {}

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {}

            override fun onAdClicked(maxAd: MaxAd) {}

            override fun onAdHidden(maxAd: MaxAd) {}
        })
        // Set apart from the ad listener, so replacing the ad listener in show does not remove
        // revenue logging.
        appOpenAd.setRevenueListener { impressionData ->
            AppLovinProviderInitializer.logImpressionData(impressionData)
        }
        appOpenAd.loadAd()
    }

    override fun show(activity: Activity, listener: AppOpenAdShowListener) {
        val appOpenAd = loadedAppOpenAd
        if (appOpenAd == null) {
            listener.onShowFailed()
            return
        }

        appOpenAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {}

            override fun onAdLoadFailed(unitId: String, error: MaxError) {}

            override fun onAdDisplayed(maxAd: MaxAd) {}

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                listener.onShowFailed()
            }

            override fun onAdClicked(maxAd: MaxAd) {}

            override fun onAdHidden(maxAd: MaxAd) {
                // A shown ad cannot be shown again
                this@AppLovinAppOpenAdUnit.loadedAppOpenAd = null
            }
        })
        appOpenAd.showAd()
    }
}
