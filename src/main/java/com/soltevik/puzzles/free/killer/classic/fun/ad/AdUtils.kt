/*
 * Decides whether ads should appear and starts the purchase that removes them, both based on one
 * remove-ads product held in the companion object.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad

import adsettings.AdSettings
import androidx.annotation.Keep
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.unity3d.player.UnityPlayer
import purchase.PurchaseService

@Keep
class AdUtils {

    companion object {

        private val IN_APP_REMOVE_ADS: Product.Purchase =
            Product.Purchase("com.soltevik.puzzles.free.killer.classic.fun.removeads.forever.base")

        val inAppRemoveAds: Product.Purchase
            get() = IN_APP_REMOVE_ADS
    }

    fun shouldShowAd(): Boolean {
        val isInAppAdRemovalPurchased =
            PurchaseService.instance.get().isPurchased(IN_APP_REMOVE_ADS)
        // True only when the remove-ads product is not owned and AdSettings does not report ads
        // blocked; either one alone suppresses ads.
        return !isInAppAdRemovalPurchased && !AdSettings.isAdBlocked()
    }

    fun startPurchase() {
        PurchaseService.instance.get()
            .purchase(UnityPlayer.currentActivity, IN_APP_REMOVE_ADS, null)
    }
}
