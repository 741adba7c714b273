/*
 * Opens the AppLovin mediation debugger for the current Unity activity, posting the call to the
 * main looper so a caller on any thread returns at once.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.applovin.sdk.AppLovinSdk
import com.unity3d.player.UnityPlayer

@Keep
object MediationDebugger {

    @JvmStatic
    fun showDebugger() {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            AppLovinSdk.getInstance(UnityPlayer.currentActivity).showMediationDebugger()
        }, 0)
    }
}
