/*
 * Wraps one AppLovin rewarded ad unit for Unity, built from Unity's current activity. load, show
 * and destroy post their work to the main thread, so their effects come after the call returns and
 * run in call order. A single listener built by getAdUnitListener forwards unit events to
 * whichever loading or showing listener is set when an event fires. Because show detaches the
 * loading listener, load must come first.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.rewarded

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.zenrolio.foundation.advertising.applovin.rewarded.AppLovinRewardedAdUnit
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.AdUnitListener
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit
import com.unity3d.player.UnityPlayer

@Keep
class Rewarded {
    private var adUnit: AppLovinRewardedAdUnit? = null
    private var showingListener: RewardShowingListener? = null
    private var loadingListener: RewardLoadingListener? = null

    private fun getAdUnitListener(): AdUnitListener<ContentAdUnit> {
        return object : AdUnitListener<ContentAdUnit> {
            override fun onError(unit: ContentAdUnit?, adError: AdError?) {
                // Passes an empty string when the error or its message is missing, so the listener
                // always gets a non-null string.
                loadingListener?.onError(adError?.message ?: "")
            }

            override fun onLoad(unit: ContentAdUnit?) {
                loadingListener?.onLoad()
            }

            override fun onDismiss(unit: ContentAdUnit?) {
                showingListener?.onDismiss()
            }

            override fun onDisplay(unit: ContentAdUnit?) {
                showingListener?.onDisplay()
            }

            override fun onUserEarnedReward(unit: ContentAdUnit?) {
                showingListener?.onRewardedEarned()
            }
        }
    }

    private fun createRewardedAdUnit(adUnitId: String): AppLovinRewardedAdUnit {
        return AppLovinRewardedAdUnit(UnityPlayer.currentActivity, adUnitId).apply {
            // The listener is attached before load calls loadAd, so even the earliest load
            // callback finds it.
            setAdUnitListener(getAdUnitListener())
        }
    }

    fun destroy() {
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                adUnit?.destroyAd()
                loadingListener = null
                showingListener = null
            }
        }, 0)
    }

    /**
     * These read the unit directly on the caller's thread and return false until the posted load
     * has created a unit.
     */
    fun isActive(): Boolean {
        return adUnit?.isActive ?: false
    }

    fun isExpired(): Boolean {
        return adUnit?.isExpired ?: false
    }

    fun isLoaded(): Boolean {
        return adUnit?.isAdLoaded ?: false
    }

    fun load(unitId: String, listener: RewardLoadingListener) {
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                // Set before the unit exists so that no load callback can miss it; a later load
                // replaces both this listener and the unit reference.
                loadingListener = listener
                adUnit = createRewardedAdUnit(unitId)
                adUnit?.loadAd()
            }
        }, 0)
    }

    fun show(listener: RewardShowingListener) {
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                // Load events that arrive after this point are no longer forwarded.
                loadingListener = null
                showingListener = listener
                adUnit?.showAd()
            }
        }, 0)
    }
}
