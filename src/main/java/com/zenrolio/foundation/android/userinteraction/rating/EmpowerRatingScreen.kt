/*
 * The rating screen. show opens it once per persistence scope (again when forced or when the config
 * asks to show at once) and records that it was shown. The user picks a rating: a high one opens
 * the store page, a low one the feedback screen with the rating, when the config asks for it.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.IntentCompat
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import k4.RatingConfigProvider
import k4.RatingState

class EmpowerRatingScreen : BaseActivity(R.layout.activity_rating) {

    private val config by lazy {
        checkNotNull(IntentCompat.getParcelableExtra(intent, KEY_CONFIG, RatingConfig::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.localNightMode = if (config.isDarkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        if (config.theme != 0) setTheme(config.theme)
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.rating_submit).setOnClickListener {
            onRated(findViewById<RatingBar>(R.id.rating_bar).rating.toInt())
        }
    }

    private fun onRated(rating: Int) {
        if (rating >= HIGH_RATING) {
            startActivity(config.storeIntent)
        } else if (config.feedbackOnLowRating) {
            FeedbackActivity.start(this, rating, config.feedbackTags)
        }
        finish()
    }

    companion object {
        private const val KEY_CONFIG = "KEY_CONFIG"
        private const val HIGH_RATING = 4

        /** Without a config, the application's is used. Returns whether the screen was opened. */
        fun show(activity: Activity, config: RatingConfig? = null, force: Boolean = false): Boolean {
            val ratingConfig = config ?: (ApplicationDelegateBase.getInstance() as RatingConfigProvider).getRatingConfig()
            val state = RatingState(ratingConfig.persistenceScope)
            if (!force && !ratingConfig.showImmediately && state.isShown()) return false

            activity.startActivity(Intent(activity, EmpowerRatingScreen::class.java).putExtra(KEY_CONFIG, ratingConfig))
            state.markShown()
            return true
        }
    }
}
