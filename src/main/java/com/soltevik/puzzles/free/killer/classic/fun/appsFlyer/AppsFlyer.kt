/*
 * Sets up the AppsFlyer SDK only when the device locale's country is in targetLocales, and makes
 * later start, stop and setListener calls do nothing until that setup has run. configure records
 * the caller's start time, passes it to InitCallback, and sets isInitialized only after init and
 * start. A stored flag limits callback logging to one event: once a success is logged, later
 * success and failure logging are both skipped.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.appsFlyer

import android.content.Context

import androidx.annotation.Keep

import analytics.DurationFormatter

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

import analytics.AnalyticsLogger.logEvent

import localization.LocaleProvider

import config.ApplicationSettings

@Keep
object AppsFlyer {

    private const val APPS_FLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
    private const val ORGANIC = "Organic"
    private const val NON_ORGANIC = "Non-organic"
    private const val DEFAULT_STATUS = "Default"

    private val targetLocales = setOf("US", "AU", "CA", "CA", "FR", "DE", "JP", "NL", "KR", "GB")

    internal var statusUpdateListener: AppsFlyerStatusCallback? = null

    internal var fetchedValue: String? = null

    private var isInitialized = false

    /**
     * Read through a new ApplicationSettings on every access rather than cached in memory.
     */
    private val isCallbackLogged: Boolean
        get() = ApplicationSettings().getBoolean("apps_flyer_callback_set_2.7.2_prefs", false)

    private fun setCallbackLogged(value: Boolean) {
        ApplicationSettings().putBoolean("apps_flyer_callback_set_2.7.2_prefs", value)
    }

    private fun isTargetLocale(): Boolean {
        return LocaleProvider.getInstance().getLocale().country in targetLocales
    }

    @Keep
    @JvmStatic
    fun setListener(listener: AppsFlyerStatusCallback) {
        // Before configure has run, the listener is dropped rather than stored, so it must be set
        // again later.
        if (!isInitialized) return
        statusUpdateListener = listener
        // A value fetched before the listener arrived is replayed to it at once.
        fetchedValue?.let(listener::onStatusUpdate)
    }

    internal fun logStatusFail() {
        // Skip if the callback was already logged
        if (isCallbackLogged) return

        logEvent("AppsFlyerCallbackError")
    }

    internal fun logStatusSuccess(status: String, elapsedTimeMs: Long) {
        // Only the two known statuses map to a type; any other status, DEFAULT_STATUS included,
        // gives an empty type and nothing is logged.
        val type = when (status) {
            ORGANIC -> "organic"
            NON_ORGANIC -> "paid"
            else -> ""
        }

        if (type.isEmpty() || isCallbackLogged) return

        setCallbackLogged(true)


        logEvent("AppsFlyerCallbackGot") {
            add("type" hasValue type)
            add("timeRange" hasValue DurationFormatter.format(elapsedTimeMs))
        }
    }

    fun configure(context: Context) {
        if (!isTargetLocale()) return

        val callerStartTimeMs = System.currentTimeMillis()
        AppsFlyerLib.getInstance().apply {
            init(APPS_FLYER_DEV_KEY, InitCallback(callerStartTimeMs), context)
            enableTCFDataCollection(true)
            start(context)
        }
        isInitialized = true
    }

    fun start(context: Context) {
        if (!isInitialized) return

        AppsFlyerLib.getInstance().start(context)
    }

    fun stop(context: Context) {
        if (!isInitialized) return

        AppsFlyerLib.getInstance().stop(true, context)
    }

    /**
     * Passes the install's status to Unity, or "Default" when AppsFlyer gives none, and logs how
     * long after configure it came.
     */
    internal class InitCallback(private val callerStartTimeMs: Long) : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
            val status = conversionData["af_status"]?.toString() ?: DEFAULT_STATUS
            fetchedValue = status
            statusUpdateListener?.onStatusUpdate(status)
            logStatusSuccess(status, System.currentTimeMillis() - callerStartTimeMs)
        }

        override fun onConversionDataFail(errorMessage: String) {
            fetchedValue = DEFAULT_STATUS
            statusUpdateListener?.onStatusUpdate(DEFAULT_STATUS)
            logStatusFail()
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>) = Unit

        override fun onAttributionFailure(errorMessage: String) = Unit
    }
}
