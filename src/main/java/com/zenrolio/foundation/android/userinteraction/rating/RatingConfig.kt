/*
 * What the rating screen needs: the store page to open on a high rating, whether a low rating leads
 * to the feedback screen, the theme, the tags its feedback carries, the scope under which its shown
 * state is kept, and whether it shows at once. The application builds it through Builder.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RatingConfig(
    val storeIntent: Intent,
    val feedbackOnLowRating: Boolean,
    val isDarkTheme: Boolean,
    val feedbackTags: List<String>,
    val persistenceScope: String,
    val showImmediately: Boolean,
    val theme: Int,
) : Parcelable {

    class Builder(private val storeIntent: Intent) {
        private var feedbackOnLowRating = false
        private var isDarkTheme = false
        private var feedbackTags = emptyList<String>()
        private var persistenceScope = ""
        private var showImmediately = false
        private var theme = 0

        fun setFeedbackOnLowRating(value: Boolean) = apply { feedbackOnLowRating = value }

        fun setDarkTheme(value: Boolean) = apply { isDarkTheme = value }

        fun setFeedbackTags(tags: List<String>) = apply { feedbackTags = tags }

        fun setPersistenceScope(scope: String) = apply { persistenceScope = scope }

        fun setShowImmediately(value: Boolean) = apply { showImmediately = value }

        fun setTheme(themeResId: Int) = apply { theme = themeResId }

        fun build() = RatingConfig(storeIntent, feedbackOnLowRating, isDarkTheme, feedbackTags, persistenceScope, showImmediately, theme)
    }
}
