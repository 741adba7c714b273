/*
 * Sets up the application: onCreate stores the instance, registers three device entries and
 * configures AppsFlyer, and the overridden hooks build the rating, feedback, ad and analytics
 * configs. The rating and feedback configs read the Unity-side UserInteraction bridge when it is
 * set and keep their fixed values when it is null. The ad config gives one IapPurchaseStore to
 * both consumers, and the analytics list sends Firebase events through a name allowlist.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`

import a5.AdProviderConfig
import analytics.Event
import android.app.Application
import blacklist.DeviceBlacklist
import c3.AnalyticsModule
import c3.SilentAnalyticsModule
import c3.ToastAnalyticsModule
import c5.BuildInfo
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.AdUtils
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.userinteraction.UserInteraction
import com.soltevik.puzzles.free.killer.classic.`fun`.appsFlyer.AppsFlyer
import com.unity3d.player.UnityPlayer
import d3.LogcatAnalyticsModule
import d3.LogcatSettings
import f4.FeedbackConfigProvider
import k4.RatingConfigProvider
import s9.FirebaseAnalyticsModule
import t3.AdSdkSettings
import t3.AdsCondition
import t3.AdsConfig
import t3.StoreIntents

class UnityApplication : ApplicationDelegateBase(), FeedbackConfigProvider, RatingConfigProvider {
    override fun onCreate() {
        super.onCreate()
        // Assigned after super.onCreate, so the base delegate setup runs first; until this line
        // runs, the companion's instance stays null.
        instance = this;
        
        registerExcludedDevices()
        
        // Configure AppsFlyer
        AppsFlyer.configure(this)
    }

    // Registers device models by manufacturer and model name
    private fun registerExcludedDevices() {
        DeviceBlacklist.add(DeviceBlacklist.Device("Samsung", "e2s"))
        DeviceBlacklist.add(DeviceBlacklist.Device("Samsung", "dm2q"))
        DeviceBlacklist.add(DeviceBlacklist.Device("Lenovo", "8505X"))
    }

    override fun getRatingConfig(): RatingConfig {
        val storeIntent = StoreIntents.appPage(UnityPlayer.currentActivity)
        val builder = RatingConfig.Builder(storeIntent);
        builder.setFeedbackOnLowRating(true)
        builder.setPersistenceScope(RedistInteractor.PERSISTENCE_SCOPE)
        val feedbackUnityBridge = UserInteraction.feedbackUnityBridge
        if (feedbackUnityBridge != null) {
            builder.setDarkTheme(feedbackUnityBridge.IsDarkTheme())
            val selectedTheme = feedbackUnityBridge.GetSelectedTheme()
            // Exact, case-sensitive match on the bridge's string: "purple" gives
            // RatingTheme_Purple, while any unmatched value such as "blue" or "Purple" falls to
            // RatingTheme.
            builder.setTheme(
                when (selectedTheme) {
                    "dark" -> R.style.RatingTheme_Dark
                    "purple" -> R.style.RatingTheme_Purple
                    "green" -> R.style.RatingTheme_Green
                    else -> R.style.RatingTheme
                }
            )
            builder.setShowImmediately(feedbackUnityBridge.ShowImmediate())
        }
        // When the bridge is null the builder's feedback tags are never set.
        if (feedbackUnityBridge != null) {
            val feedbackParams = feedbackUnityBridge.GetFeedbackParams()
            val currentLevel = feedbackUnityBridge.GetCurrentLevelForFeedback()
            // The list always holds exactly two entries, params first and level second.
            builder.setFeedbackTags(listOf(feedbackParams, currentLevel))
        }
        return builder.build()
    }

    override fun getFeedbackConfig(): FeedbackConfig {
        val builder = FeedbackConfig.Builder()

        builder.setEmail("feedback@mail.example")

        val feedbackUnityBridge = UserInteraction.feedbackUnityBridge
        if (feedbackUnityBridge != null) {
            val feedbackParams = feedbackUnityBridge.GetFeedbackParams()
            val currentLevel = feedbackUnityBridge.GetCurrentLevelForFeedback()
            builder.setTags(feedbackParams, currentLevel)
        }
        // Seven options are added in this order before the theme, and build() is called only after
        // all of them are set.
        builder
            .addOption(R.string.feedback_option_ads)
            .addOption(R.string.feedback_option_difficulty)
            .addOption(R.string.feedback_option_controls)
            .addOption(R.string.feedback_option_crash)
            .addOption(R.string.feedback_option_purchase)
            .addOption(R.string.feedback_option_idea)
            .addOption(R.string.feedback_option_other)
            .setTheme(R.style.FeedbackTheme)
        return builder.build()
    }

    override fun getAdsConfig(): AdsConfig {
        // The same store instance goes both into AdProviderConfig and directly into AdsConfig, so
        // both work on one preferences file.
        val iapPurchaseStore = IapPurchaseStore(this)
        val adSdkConfig = AdSdkSettings(AdUtils.getAdConfiguration(), emptyList())
        return AdsConfig(
            AdProviderConfig(adSdkConfig, iapPurchaseStore),
            iapPurchaseStore,
            ShouldShowAdCondition()
        )
    }

    override fun getAnalyticsModules(): List<AnalyticsModule> {
        val logcatModule = LogcatAnalyticsModule(this, LogcatSettings.debug())
        // A debuggable build gets the toast module, a release build the silent one; either takes
        // the second slot of the returned list.
        val toastModule = if (BuildInfo.getInstance().isDebuggable()) ToastAnalyticsModule() else SilentAnalyticsModule()

        // The allowlist filter below is attached only to this module, not to the other two in the
        // list.
        val firebaseModule = FirebaseAnalyticsModule(this)

        // Only let allowed events through
        firebaseModule.setFilter { event ->
            isAllowedEvent(event)
        }

        return listOf<AnalyticsModule>(
            logcatModule,
            toastModule,
            firebaseModule
        )
    }


    internal class ShouldShowAdCondition : AdsCondition {
        override fun shouldShowAds(): Boolean {
            // Creates a new AdUtils on every check, so shouldShowAd is evaluated again for each
            // call.
            return AdUtils().shouldShowAd()
        }
    }

    companion object {
        /**
         * Null until onCreate runs; after that it holds the running application.
         */
        var instance: Application? = null;
        
        // Set of allowed event names
        private val ALLOWED_EVENTS = setOf(
            "AppOpen",
            "AppExit",
            "first_open",
            "app_remove",
            "session_start",
            "MainScreenShow",
            "NewGameLevelChoose",
            "GameScreenShow",
            "GameScreenGameOverShow",
            "CongratulationScreenShow",
            "PurchaseOpen",
            "PurchaseInitiate",
            "PurchaseComplete",
            "CongratulationPurchaseDialogShow"
        )

        /**
         * Checks if an event is in the allowed events list
         */
        private fun isAllowedEvent(event: Event): Boolean {
            // Exact, case-sensitive lookup of the string from event.name: "AppOpen" passes, while
            // "appopen" or "app_open" is dropped.
            return ALLOWED_EVENTS.contains(event.name)
        }
    }
}
