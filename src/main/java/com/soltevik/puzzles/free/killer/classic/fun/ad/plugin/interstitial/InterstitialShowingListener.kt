/*
 * Callbacks that Interstitial forwards from the ad SDK's show listener: error, display and
 * dismiss.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.interstitial

import androidx.annotation.Keep

@Keep
interface InterstitialShowingListener {

    fun onError(error: String)

    fun onDisplay()

    fun onDismiss()
}
