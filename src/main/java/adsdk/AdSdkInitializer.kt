/*
 * Starts the ad SDK once per process, with the settings of the application's ads config, and tells
 * every caller when it is ready. Callers that come while it starts wait for it; later callers are
 * told at once. Each callback is posted to the main looper.
 */
package adsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import com.zenrolio.foundation.android.ApplicationDelegateBase

object AdSdkInitializer {
    private val handler = Handler(Looper.getMainLooper())
    private val pending = mutableListOf<() -> Unit>()
    private var started = false
    private var initialized = false

    fun initialize(activity: Activity?, callback: () -> Unit) {
        if (initialized) {
            handler.post(callback)
            return
        }
        pending.add(callback)
        if (started) return
        started = true

        val config = ApplicationDelegateBase.getInstance().getAdsConfig().providerConfig
        val sdk = AppLovinSdk.getInstance(activity ?: ApplicationDelegateBase.getInstance())
        sdk.setMediationProvider(config.sdkConfig.mediationProvider)
        sdk.settings.setVerboseLogging(config.verboseLogging)
        sdk.settings.setTestDeviceAdvertisingIds(config.sdkConfig.testDeviceIds)
        sdk.initializeSdk {
            initialized = true
            pending.forEach { handler.post(it) }
            pending.clear()
        }
    }

    /** Consent is settled, so the ad SDK may start; nobody waits to be told. */
    fun initialize() = initialize(null) {}
}
