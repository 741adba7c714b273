/*
 * Starts the ad SDK and toggles ad audio. Each call posts its work to the main looper, so it runs
 * on the UI thread after the caller returns, in the order the calls were made.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin

import adsdk.AdSdkInitializer
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.applovin.sdk.AppLovinSdk
import com.unity3d.player.UnityPlayer

@Keep
object AdInitializer {

    @JvmStatic
    fun initialize(listener: AdInitializerListener) {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            AdSdkInitializer.initialize(UnityPlayer.currentActivity, AdInitializerCallback(listener))
        }, 0)
    }

    @JvmStatic
    fun setAudioEnabled(enabled: Boolean) {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            // Muting is the inverse of the flag: setAudioEnabled(false) mutes and
            // setAudioEnabled(true) unmutes.
            AppLovinSdk.getInstance(UnityPlayer.currentActivity).settings.setMuted(!enabled)
        }, 0)
    }
}
