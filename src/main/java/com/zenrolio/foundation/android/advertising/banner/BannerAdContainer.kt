/*
 * A banner slot. start() creates the banner of its ad configuration, adds it sized by the banner
 * config and loads it; the banner is destroyed when the slot leaves the window.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import bannerconfig.BannerAdConfig
import com.applovin.mediation.ads.MaxAdView
import com.zenrolio.foundation.advertising.applovin.banner2.AppLovinBannerAdConfiguration

class BannerAdContainer(
    private val activity: Activity,
    private val adConfiguration: AppLovinBannerAdConfiguration,
    private val configuration: BannerAdConfig,
    context: Context,
) : FrameLayout(context) {
    private var adView: MaxAdView? = null

    fun start() {
        val density = resources.displayMetrics.density
        val heightDp = if (resources.configuration.smallestScreenWidthDp >= 600) {
            configuration.tabletHeightDp.takeIf { it > 0 } ?: 90
        } else {
            configuration.heightDp.takeIf { it > 0 } ?: 50
        }
        val width = if (configuration.widthDp > 0) (configuration.widthDp * density).toInt() else LayoutParams.MATCH_PARENT
        val view = adConfiguration.createAdView(activity)
        addView(view, LayoutParams(width, (heightDp * density).toInt()))
        view.loadAd()
        adView = view
    }

    override fun onDetachedFromWindow() {
        adView?.destroy()
        adView = null
        super.onDetachedFromWindow()
    }
}
