/*
 * Callback whose onLoad Interstitial calls when the ad list reports a loaded ad.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.interstitial

import androidx.annotation.Keep

@Keep
interface InterstitialLoadingListener {

    fun onLoad()
}
