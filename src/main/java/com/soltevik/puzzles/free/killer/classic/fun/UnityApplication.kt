/*
 * Sets up the application: onCreate stores the instance, registers three device entries and
 * configures AppsFlyer, and the overridden hooks build the rating, feedback, ad and analytics
 * configs. The rating and feedback configs read the Unity-side UserInteraction bridge when it is
 * set and keep their fixed values when it is null. The ad config gives one IapPurchaseStore to
 * both consumers, and the analytics list sends Firebase events through a name allowlist.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`

import a5.g_2
import analytics.Event
import android.app.Application
import blacklist.DeviceBlacklist
import c3.h_2
import c3.j_2
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.AdUtils
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.userinteraction.UserInteraction
import com.soltevik.puzzles.free.killer.classic.`fun`.appsFlyer.AppsFlyer
import com.unity3d.player.UnityPlayer
import f4.t_2
import k4.p_2
import t3.i_2

class UnityApplication : ApplicationDelegateBase(), t_2, p_2 {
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

    override fun a(): RatingConfig {
        val ratingIntent = t3.d_2.d(UnityPlayer.currentActivity)
        val builder = RatingConfig.a_2(ratingIntent);
        builder.b(true)
        // This "v2" string equals RedistInteractor.PERSISTENCE_SCOPE, which IsRatingDisplyedBefore
        // reads with, so both must change together.
        builder.e("v2")
        val feedbackUnityBridge = UserInteraction.feedbackUnityBridge
        if (feedbackUnityBridge != null) {
            builder.c(feedbackUnityBridge.IsDarkTheme())
            val selectedTheme = feedbackUnityBridge.GetSelectedTheme()
            // Exact, case-sensitive match on the bridge's string: "purple" gives
            // ratingThemePurple, while any unmatched value such as "blue" or "Purple" falls to
            // ratingThemeDefault.
            builder.g(
                when (selectedTheme) {
                    "dark" -> ThemeIds.ratingThemeDark
                    "purple" -> ThemeIds.ratingThemePurple
                    "green" -> ThemeIds.ratingThemeGreen
                    else -> ThemeIds.ratingThemeDefault
                }
            )
            builder.f(feedbackUnityBridge.ShowImmediate())
        }
        // The bridge is read a second time here; when it is null the builder's d list is never
        // set.
        val fBridge = UserInteraction.feedbackUnityBridge
        if (fBridge != null) {
            val feedbackParams = fBridge.GetFeedbackParams()
            val currentLevel = fBridge.GetCurrentLevelForFeedback()
            // The list always holds exactly two entries, params first and level second.
            builder.d(listOf(feedbackParams, currentLevel))
        }
        return builder.a()
    }

    override fun b(): FeedbackConfig {
        val config = FeedbackConfig.a_2()

        config.d("feedback@mail.example")

        val feedbackUnityBridge = UserInteraction.feedbackUnityBridge
        if (feedbackUnityBridge != null) {
            val feedbackParams = feedbackUnityBridge.GetFeedbackParams()
            val currentLevel = feedbackUnityBridge.GetCurrentLevelForFeedback()
            config.e(feedbackParams, currentLevel)
        }
        // Seven options are added in this order before the theme, and b() is called only after all
        // of them are set.
        config
            .a(FeatureValues.firstFeedbackOption)
            .a(FeatureValues.secondFeedbackOption)
            .a(FeatureValues.thirdFeedbackOption)
            .a(FeatureValues.fourthFeedbackOption)
            .a(FeatureValues.fifthFeedbackOption)
            .a(FeatureValues.sixthFeedbackOption)
            .a(FeatureValues.seventhFeedbackOption)
            .f(ThemeIds.feedbackTheme)
        return config.b()
    }

    override fun h(): i_2 {
        // The same store instance goes both into g_2 and directly into i_2, so both work on one
        // preferences file.
        val iapPurchaseStore = IapPurchaseStore(this)
        val adSdkConfig = t3.f_2(AdUtils.getAdConfiguration(), emptyList())
        return i_2(
            g_2(adSdkConfig, iapPurchaseStore),
            iapPurchaseStore,
            ShouldShowAdCondition()
        )
    }

    override fun i(): List<h_2> {
        val d3Module = d3.d_2(this, d3.e_2.e.a())
        // Picks c3.i_2 or j_2 by the Boolean from c5.b_2.g().b(); either one takes the second slot
        // of the returned list.
        val cModule = if (c5.b_2.g().b()) c3.i_2() else j_2()

        // The allowlist filter below is attached only to this module, not to the other two in the
        // list.
        val firebaseModule = s9.b_2(this)

        // Only let allowed events through
        firebaseModule.i { event ->
            isAllowedEvent(event)
        }

        return listOf<h_2>(
            d3Module,
            cModule,
            firebaseModule
        )
    }


    internal class ShouldShowAdCondition : t3.e_2 {
        override fun c(): Boolean {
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
