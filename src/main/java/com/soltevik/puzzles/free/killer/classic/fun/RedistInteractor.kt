/*
 * Connects Unity to the library's screens and stored app state. Each screen method gets the
 * activity Unity is currently showing, passes it to a library screen, and returns early when there
 * is none. The remaining methods only read stored values. The what's-new screen gets a config that
 * is built fresh on every call from the feature and theme constants. IsRatingDisplyedBefore reads
 * under the same "v2" scope string that UnityApplication passes when it builds its rating config.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`

import android.app.Activity
import androidx.annotation.Keep
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.promotion.FeaturesPromotionActivity
import com.zenrolio.foundation.android.userinteraction.promotion.config.Feature
import com.zenrolio.foundation.android.userinteraction.promotion.config.FeaturesPromotionConfig
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import com.unity3d.player.UnityPlayer
import k4.r_2

@Keep
class RedistInteractor {
    companion object {
        const val PERSISTENCE_SCOPE: String = "v2"

        /**
         * Returns null whenever UnityPlayer holds no current activity, so every caller checks the
         * result and returns early, with false for Boolean results.
         */
        fun getActivity(): Activity? {
            return UnityPlayer.currentActivity
        }
    }

    fun OpenFeedback() {
        val activity = getActivity() ?: return
        FeedbackActivity.a_2.c(FeedbackActivity.k, activity, null, 2, null)
    }

    fun OpenDebugRedistScreen() {
        val activity = getActivity() ?: return
        com.zenrolio.foundation.android.debug.a_2.t(activity)
    }

    fun IsDebugMenuAvailable(): Boolean {
        // True only when the bytes returned by n4.a_2.a() equal this fixed 20-byte array element
        // by element; contentEquals compares contents rather than references, and any length
        // difference gives false.
        return byteArrayOf(62, -75, -109, -108, -76, 116, -108, 79, -82, -107, 67, -97, -78, 56, 62, -25, -21, 66, -87, 115).contentEquals(n4.a_2.a())
    }

    fun IsPreviousVersionExist(): Boolean {
        // True exactly when the stored value read through this chain is null.
        return ApplicationDelegateBase.m().r().e() == null
    }

    fun GetLaunchCount(): Int {
        return ApplicationDelegateBase.m().r().b()
    }

    fun OpenRatingDialog(
        isAlternative: Boolean = false,
        isForced: Boolean = false,
        theme: String = "blue"
    ): Boolean {
        val activity = getActivity() ?: return false
        // The result is the library call's Boolean; without an activity the method returns false
        // and shows nothing.
        return EmpowerRatingScreen.a_2.d(EmpowerRatingScreen.t, activity, null, false, 2, null)
    }

    fun IsRatingDisplyedBefore(): Boolean {
        return r_2(PERSISTENCE_SCOPE).c()
    }

    private fun createFeaturesPromotionConfig(): FeaturesPromotionConfig {
        val appName = FeatureValues.appName
        val theme = ThemeIds.featuresPromotionTheme
        // Entries are added in this fixed order, so the config lists them first to fourth, each
        // with its flag set to false.
        val builder = mutableListOf<Feature>()
        
        builder.add(
            Feature(
                FeatureIds.firstFeature,
                FeatureValues.firstFeatureTitle,
                FeatureValues.firstFeatureDescription,
                false
            )
        )
        
        builder.add(
            Feature(
                FeatureIds.secondFeature,
                FeatureValues.secondFeatureTitle,
                FeatureValues.secondFeatureDescription,
                false
            )
        )
        
        builder.add(
            Feature(
                FeatureIds.thirdFeature,
                FeatureValues.thirdFeatureTitle,
                FeatureValues.thirdFeatureDescription,
                false
            )
        )
        
        builder.add(
            Feature(
                FeatureIds.fourthFeature,
                FeatureValues.fourthFeatureTitle,
                FeatureValues.fourthFeatureDescription,
                false
            )
        )
        // The second and fourth arguments are left to their defaults (mask 10)
        return FeaturesPromotionConfig(
            appName,
            null,
            builder.toList(),
            0,
            theme,
            false,
            false,
            false,
            1,
            10,
            null
        )
    }

    /**
     * Returns false without an activity; otherwise a new config is built for this call and the
     * library call's result is returned.
     */
    fun ShowWhatsNew(): Boolean {
        val activity = getActivity() ?: return false
        return FeaturesPromotionActivity.e.c(activity, createFeaturesPromotionConfig())
    }
}
