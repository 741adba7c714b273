/*
 * Loads and shows interstitial ads for Unity through one AppLovinInterstitialAds object and one
 * configuration kept in the companion, so every Interstitial shares them. Initialize must come
 * first: until its posted block has created the config, load, show and destroy do nothing and
 * isLoaded returns false. Work is posted to the main looper, so it runs in call order after the
 * caller returns. The show listener forwards display, dismiss and error callbacks to Unity, and
 * logs displays and dismisses.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.interstitial

import analytics.AnalyticsLogger
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.zenrolio.foundation.advertising.applovin.interstitial.AppLovinInterstitialAdConfiguration
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdsReadyListener
import com.unity3d.player.UnityPlayer
import interstitialads.AppLovinInterstitialAds
import interstitialads.InterstitialLoggingManager
import java.util.concurrent.atomic.AtomicBoolean

@Keep
class Interstitial {

    /**
     * Set once load's posted block runs; later load calls on this object then return at once, and
     * nothing here clears it.
     */
    private val isStarted = AtomicBoolean(false)
    /**
     * Created by load, so show events that happen before the first load's block runs are not
     * logged.
     */
    internal var loggingManager: InterstitialLoggingManager? = null

    private fun getShowingListener(
        listener: InterstitialShowingListener,
        contextName: String
    ): OnAdShowListener {
        // Runs while the listener is being built, inside show's posted block and before the ad
        // call, so a request is logged even if nothing is then displayed.
        loggingManager?.onShowRequested()
        return object : OnAdShowListener {
            override fun onDismiss(data: AdInfo?) {
                // Logging needs both the ad info and its name; the Unity listener is told of the
                // dismiss either way.
                data?.let { ad ->
                    ad.name?.let { adName ->
                        loggingManager?.onDismissed(adName, contextName)
                    }
                }
                listener.onDismiss()
            }

            override fun onDisplay(data: AdInfo?) {
                data?.let { ad ->
                    ad.name?.let { adName ->
                        loggingManager?.onDisplayed(adName, contextName)
                    }
                }
                tryLogSanityEvent(contextName)
                listener.onDisplay()
            }

            override fun onError(error: String?, data: AdInfo?) {
                // A null error reaches the listener as an empty string.
                listener.onError(error ?: "")
            }
        }
    }

    // Logs an extra event when the ad is shown from the pause dialog.
    private fun tryLogSanityEvent(contextName: String) {
        // Only the two pause dialog contexts log this event; any other context name returns here
        // without logging.
        if (contextName != "PauseDialogRestart" && contextName != "PauseDialogContinueGame") return
        AnalyticsLogger.logEvent("InterAdsDisplayPauseScreen")
    }

    @Keep
    fun destroy() {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            interConfig?.let { config ->
                instance?.destroyAd(config)
            }
        }, 0)
    }

    @Keep
    fun isLoaded(): Boolean {
        // Read directly on the calling thread, so this is false until initialize's posted block
        // has set the config.
        val interConfig = interConfig ?: return false
        return instance?.isAdReady(interConfig) == true
    }

    @Keep
    fun load(unitId: String, listener: InterstitialLoadingListener) {
        if (isStarted.get()) return
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            interConfig?.let { config ->
                instance?.setListener(object : InterstitialAdsReadyListener {
                    // Only onAdLoaded reaches the Unity listener; the ready-state callback below
                    // is ignored.
                    override fun onAdLoaded() {
                        listener.onLoad()
                    }

                    override fun onAdReady(adReady: Boolean) = Unit
                })
                // The logging config is built from unitId, while loading uses the config from
                // initialize.
                loggingManager = InterstitialLoggingManager(
                    interConfig = AppLovinInterstitialAdConfiguration(unitId, false)
                )
                isStarted.set(true)
                instance?.start(UnityPlayer.currentActivity, config)
            }
        }, 0)
    }

    @Keep
    fun show(listener: InterstitialShowingListener, contextName: String) {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            UnityPlayer.currentActivity?.let { currentActivity ->
                interConfig?.let { config ->
                    instance?.show(
                        currentActivity,
                        config,
                        contextName,
                        getShowingListener(listener, contextName)
                    )
                }
            }
        }, 0)
    }

    companion object {

        private var instance: AppLovinInterstitialAds? = null

        private var interConfig: AppLovinInterstitialAdConfiguration? = null

        @JvmStatic
        @Keep
        fun initialize(adUnitId: String) {
            val mainThreadHandler = Handler(Looper.getMainLooper())
            mainThreadHandler.postDelayed({
                // Only the first initialize builds the shared state; later calls keep the first ad
                // unit and ignore the new one.
                if (instance == null) {
                    interConfig = createConfig(adUnitId = adUnitId)
                    instance = AppLovinInterstitialAds(
                        adUnits = arrayOf(interConfig!!)
                    )
                }
            }, 0)
        }

        private fun createConfig(adUnitId: String) =
            AppLovinInterstitialAdConfiguration(adUnitId, false)
    }
}
