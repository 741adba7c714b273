/*
 * The application base of the library. It keeps the running instance, records each start in the
 * launch record, hands the analytics modules of getAnalyticsModules() to the analytics logger,
 * starts the session data-use diagnostics, and gives the library its shared parts: the settings
 * store, the promotion repository, the process lifecycle and the ads config of getAdsConfig(),
 * which the subclass builds.
 */
package com.zenrolio.foundation.android

import analytics.AnalyticsLogger
import android.app.Application
import androidx.lifecycle.Lifecycle
import c3.AnalyticsModule
import com.zenrolio.foundation.android.advertising.diagnostics.TrafficMonitor
import config.ApplicationSettings
import repository.PromotionRepository
import t3.AdsConfig

abstract class ApplicationDelegateBase : Application() {
    private lateinit var launchRecord: LaunchRecord
    private val applicationLifecycle = ApplicationLifecycle(this)
    private val repository by lazy { PromotionRepository(getApplicationSettings()) }

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        launchRecord = LaunchRecord.update(getApplicationSettings(), packageManager.getPackageInfo(packageName, 0).versionName.orEmpty())
        AnalyticsLogger.setModules(getAnalyticsModules())
        TrafficMonitor.start()
    }

    /** The launch record, updated once at each start. */
    fun getLaunchRecord(): LaunchRecord = launchRecord

    fun getPromotionRepository(): PromotionRepository = repository

    /** The process lifecycle: started while any activity is, stopped when the app leaves the screen. */
    fun getApplicationLifecycle(): Lifecycle = applicationLifecycle.lifecycle

    /** The ads config: ad SDK settings, the purchase store and when ads are wanted. */
    abstract fun getAdsConfig(): AdsConfig

    /** The analytics modules that every logged event goes to. */
    abstract fun getAnalyticsModules(): List<AnalyticsModule>

    companion object {
        private lateinit var instance: ApplicationDelegateBase

        @JvmStatic
        fun getInstance(): ApplicationDelegateBase = instance

        /** The analytics logger, for user properties. */
        @JvmStatic
        fun getAnalyticsLogger(): AnalyticsLogger = AnalyticsLogger

        @JvmStatic
        fun getApplicationSettings() = ApplicationSettings()
    }
}
