package com.soltevik.puzzles.free.killer.classic.`fun`

/** The texts the app gives the library's screens: its name, the feedback issues and the new features. */
object FeatureValues {
    val appName = R.string.app_name

    val firstFeedbackOption = R.string.feedback_option_ads
    val secondFeedbackOption = R.string.feedback_option_difficulty
    val thirdFeedbackOption = R.string.feedback_option_controls
    val fourthFeedbackOption = R.string.feedback_option_crash
    val fifthFeedbackOption = R.string.feedback_option_purchase
    val sixthFeedbackOption = R.string.feedback_option_idea
    val seventhFeedbackOption = R.string.feedback_option_other

    val firstFeatureTitle = R.string.feature_first_title
    val firstFeatureDescription = R.string.feature_first_description
    val secondFeatureTitle = R.string.feature_second_title
    val secondFeatureDescription = R.string.feature_second_description
    val thirdFeatureTitle = R.string.feature_third_title
    val thirdFeatureDescription = R.string.feature_third_description
    val fourthFeatureTitle = R.string.feature_fourth_title
    val fourthFeatureDescription = R.string.feature_fourth_description
}
