/*
 * Decides whether ads should appear and starts the purchase that removes them, both based on one
 * remove-ads product held in the companion object.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad

import adsettings.AdSettings
import androidx.annotation.Keep
import billing.PurchaseClient
import com.applovin.sdk.AppLovinMediationProvider
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.unity3d.player.UnityPlayer

@Keep
class AdUtils {

    companion object {

        private val IN_APP_REMOVE_ADS: Product.Purchase =
            Product.Purchase("com.soltevik.puzzles.free.killer.classic.fun.removeads.forever.base")

        val inAppRemoveAds: Product.Purchase
            get() = IN_APP_REMOVE_ADS

        /** The mediation that serves the ads. */
        fun getAdConfiguration(): String = AppLovinMediationProvider.MAX
    }

    fun shouldShowAd(): Boolean {
        val isInAppAdRemovalPurchased =
            PurchaseClient.getInstance().isPurchased(IN_APP_REMOVE_ADS)
        // True only when the remove-ads product is not owned and AdSettings does not report ads
        // blocked; either one alone suppresses ads.
        return !isInAppAdRemovalPurchased && !AdSettings.isAdBlocked()
    }

    fun startPurchase() {
        PurchaseClient.getInstance()
            .purchase(UnityPlayer.currentActivity, IN_APP_REMOVE_ADS, null)
    }
}
