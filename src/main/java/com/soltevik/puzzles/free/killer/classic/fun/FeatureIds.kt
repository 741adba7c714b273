package com.soltevik.puzzles.free.killer.classic.`fun`

/** The icons of the new features that the what's-new screen lists. */
object FeatureIds {
    val firstFeature = R.drawable.feature_first
    val secondFeature = R.drawable.feature_second
    val thirdFeature = R.drawable.feature_third
    val fourthFeature = R.drawable.feature_fourth
}
