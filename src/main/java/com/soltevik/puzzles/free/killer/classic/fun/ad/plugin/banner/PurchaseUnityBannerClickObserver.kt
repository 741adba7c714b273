/*
 * Single-method callback for banner clicks, passed into Banner.show by its caller.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.banner

import androidx.annotation.Keep

@Keep
interface PurchaseUnityBannerClickObserver {

    fun onBannerClicked()
}
