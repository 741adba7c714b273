/*
 * Loads and shows interstitial ads from Unity through one AdConfigurationList held in the
 * companion, so every Interstitial object shares the same ad configuration and loaded state. The
 * static initialize must run first: until it sets interConfig and instance, isLoaded answers false
 * and load, show and destroy do nothing. load registers the caller's listener and starts loading,
 * and show wraps the caller's listener so that display and dismiss are logged before being passed
 * on. destroy releases the ad, and all work that touches the ad list is posted to the main looper,
 * so it runs there in call order.
 */
package com.soltevik.puzzles.free.killer.classic.`5`.`fun`.ad.plugin.interstitial

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.zenrolio.foundation.advertising.applovin.interstitial.AppLovinInterstitialAdConfiguration
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.advertising.provider.content.IAdLoadedListener
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener
import com.unity3d.player.UnityPlayer
import java.util.concurrent.atomic.AtomicBoolean
import l9.AdConfigurationList
import l9.AdLoggingManager
import m3.AnalyticsLogger

@Keep
class Interstitial {

    /**
     * This flag is set only after a load actually starts, so load runs once per object; a load
     * that found no configuration leaves it false, and the caller may try again.
     */
    private val isStarted = AtomicBoolean(false)

    private var loggingManager: AdLoggingManager? = null

    companion object {

        private var interConfig: AppLovinInterstitialAdConfiguration? = null

        private var instance: AdConfigurationList? = null

        @Keep
        @JvmStatic
        fun initialize(adUnitId: String) {
            Handler(Looper.getMainLooper()).postDelayed({
                // Only the first call builds the list; later calls with another ad unit id are
                // ignored.
                if (instance == null) {
                    interConfig = buildConfiguration(adUnitId)
                    instance = AdConfigurationList(
                        interConfig!!
                    )
                }
            }, 0)
        }

        private fun buildConfiguration(adUnitId: String): AppLovinInterstitialAdConfiguration {
            return AppLovinInterstitialAdConfiguration(
                adUnitId,
                false
            )
        }
    }

    @Keep
    fun isLoaded(): Boolean {
        return interConfig?.let { interConfig ->
            instance?.let { instance ->
                instance.isAdLoaded(interConfig)
            }
        } ?: false
    }

    @Keep
    fun load(unitId: String, listener: InterstitialLoadingListener) {
        if (isStarted.get()) {
            return
        }

        Handler(Looper.getMainLooper()).postDelayed({
            interConfig?.let { interConfig ->
                instance?.setAdLoadedListener(object : IAdLoadedListener {
                    override fun onAdLoaded() {
                        listener.onLoad()
                    }
                })

                // Logging uses its own configuration built from unitId, which need not match the
                // ad unit given to initialize.
                loggingManager = AdLoggingManager(
                    AppLovinInterstitialAdConfiguration(unitId, false)
                )

                isStarted.set(true)
                instance?.startLoading(
                    UnityPlayer.currentActivity,
                    interConfig,
                )
            }
        }, 0)
    }

    private fun getShowingListener(
        listener: InterstitialShowingListener,
        contextName: String
    ): OnAdShowListener {
        // The show request is logged when show's posted task runs, before showAd is asked to
        // display anything.
        loggingManager?.logShowRequested()

        return object : OnAdShowListener {
            override fun onError(error: String?, adInfo: AdInfo?) {
                // A missing error text reaches the listener as an empty string.
                listener.onError(error ?: "")
            }

            override fun onDisplay(adInfo: AdInfo?) {
                adInfo?.name?.let { loggingManager?.logDisplay(it, contextName) }

                tryLogSanityEvent(contextName)

                listener.onDisplay()
            }

            override fun onDismiss(adInfo: AdInfo?) {
                adInfo?.name?.let { loggingManager?.logDismiss(it, contextName) }
                listener.onDismiss()
            }
        }
    }

    private fun tryLogSanityEvent(contextName: String) {
        // Only the two pause-dialog contexts log the extra event; any other context name logs
        // nothing here.
        when (contextName) {
            "PauseDialogContinueGame",
            "PauseDialogRestart" -> {
                AnalyticsLogger.logEvent("InterAdsDisplayPauseScreen")
            }
        }
    }

    @Keep
    fun show(listener: InterstitialShowingListener, contextName: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            interConfig?.let { interConfig ->
                instance?.showAd(
                    interConfig,
                    getShowingListener(listener, contextName)
                )
            }
        }, 0)
    }

    @Keep
    fun destroy() {
        Handler(Looper.getMainLooper()).postDelayed({
            interConfig?.let { interConfig ->
                instance?.destroyAd(interConfig)
            }
        }, 0)
    }
}
