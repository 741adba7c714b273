/*
 * Hands ad SDK setup to the main thread with Unity's current activity, and relays the callback
 * passed to AdSdkInitializer.initialize on to the given listener.
 */
package com.soltevik.puzzles.free.killer.classic.`5`.`fun`.ad.plugin

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.unity3d.player.UnityPlayer
import k3.AdSdkInitializer

@Keep
object AdInitializer {

    @JvmStatic
    fun initialize(listener: AdInitializerListener) {
        Handler(Looper.getMainLooper()).postDelayed({
            AdSdkInitializer.initialize(UnityPlayer.currentActivity) {
                listener.onInitialized()
            }
        }, 0)
    }
}
