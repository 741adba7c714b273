package com.soltevik.puzzles.free.killer.classic.`fun`

/** The themes the app gives the library's screens. */
object ThemeIds {
    val ratingThemeDark = R.style.RatingTheme_Dark
    val ratingThemePurple = R.style.RatingTheme_Purple
    val ratingThemeGreen = R.style.RatingTheme_Green
    val ratingThemeDefault = R.style.RatingTheme
    val feedbackTheme = R.style.FeedbackTheme
    val featuresPromotionTheme = R.style.FeaturesPromotionTheme
}
