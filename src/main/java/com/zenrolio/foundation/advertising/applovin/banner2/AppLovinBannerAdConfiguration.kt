package com.zenrolio.foundation.advertising.applovin.banner2

import adunit.AdUnitConfiguration
import android.app.Activity
import com.applovin.mediation.ads.MaxAdView

/** A banner ad unit served by AppLovin MAX. */
class AppLovinBannerAdConfiguration(adUnitId: String) : AdUnitConfiguration(adUnitId) {
    fun createAdView(activity: Activity) = MaxAdView(adUnitId, activity)
}
