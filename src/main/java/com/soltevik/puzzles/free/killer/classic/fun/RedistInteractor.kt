/*
 * Connects Unity to the library's screens and stored app state. Each screen method gets the
 * activity Unity is currently showing, passes it to a library screen, and returns early when there
 * is none. The remaining methods only read stored values. The what's-new screen gets a config that
 * is built fresh on every call from the feature and theme resources. IsRatingDisplyedBefore reads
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
import k4.RatingState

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
        FeedbackActivity.start(activity)
    }

    fun OpenDebugRedistScreen() {
        val activity = getActivity() ?: return
        com.zenrolio.foundation.android.debug.DebugMenu.openDebugMenu(activity)
    }

    fun IsDebugMenuAvailable(): Boolean {
        // True only when the bytes returned by getSignature() equal this fixed 20-byte array element
        // by element; contentEquals compares contents rather than references, and any length
        // difference gives false.
        return byteArrayOf(62, -75, -109, -108, -76, 116, -108, 79, -82, -107, 67, -97, -78, 56, 62, -25, -21, 66, -87, 115).contentEquals(signature.AppSignatureProvider.getSignature())
    }

    fun IsPreviousVersionExist(): Boolean {
        // True exactly when the stored value read through this chain is null.
        return ApplicationDelegateBase.getInstance().getLaunchRecord().getPreviousVersion() == null
    }

    fun GetLaunchCount(): Int {
        return ApplicationDelegateBase.getInstance().getLaunchRecord().getLaunchCount()
    }

    fun OpenRatingDialog(
        isAlternative: Boolean = false,
        isForced: Boolean = false,
        theme: String = "blue"
    ): Boolean {
        val activity = getActivity() ?: return false
        // The result is the library call's Boolean; without an activity the method returns false
        // and shows nothing.
        return EmpowerRatingScreen.show(activity, force = isForced)
    }

    fun IsRatingDisplyedBefore(): Boolean {
        return RatingState(PERSISTENCE_SCOPE).isShown()
    }

    private fun createFeaturesPromotionConfig(): FeaturesPromotionConfig {
        // Entries are added in this fixed order, so the config lists them first to fourth, each
        // with its flag set to false.
        val features = mutableListOf<Feature>()
        
        features.add(
            Feature(
                titleResId = R.string.feature_first_title,
                iconResId = R.drawable.feature_first,
                descriptionResId = R.string.feature_first_description,
                false
            )
        )
        
        features.add(
            Feature(
                titleResId = R.string.feature_second_title,
                iconResId = R.drawable.feature_second,
                descriptionResId = R.string.feature_second_description,
                false
            )
        )
        
        features.add(
            Feature(
                titleResId = R.string.feature_third_title,
                iconResId = R.drawable.feature_third,
                descriptionResId = R.string.feature_third_description,
                false
            )
        )
        
        features.add(
            Feature(
                titleResId = R.string.feature_fourth_title,
                iconResId = R.drawable.feature_fourth,
                descriptionResId = R.string.feature_fourth_description,
                false
            )
        )
        // appNameSuffix and buttonText are left to their defaults
        return FeaturesPromotionConfig(
            appName = R.string.app_name,
            features = features.toList(),
            theme = R.style.FeaturesPromotionTheme,
            isDarkTheme = false,
            isVibrationEnabled = false,
            isSoundEnabled = false,
            dialogVersion = 1
        )
    }

    /**
     * Returns false without an activity; otherwise a new config is built for this call and the
     * library call's result is returned.
     */
    fun ShowWhatsNew(): Boolean {
        val activity = getActivity() ?: return false
        return FeaturesPromotionActivity.tryShow(activity, createFeaturesPromotionConfig())
    }
}
