/*
 * Holds what Unity tells the library's rating and feedback screens. Unity sets the bridge; until it
 * does, the screens keep their fixed values.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.userinteraction

import androidx.annotation.Keep

@Keep
object UserInteraction {
    @JvmStatic
    var feedbackUnityBridge: FeedbackUnityBridge? = null
}

@Keep
interface FeedbackUnityBridge {
    fun IsDarkTheme(): Boolean
    fun GetSelectedTheme(): String
    fun ShowImmediate(): Boolean
    fun GetFeedbackParams(): String
    fun GetCurrentLevelForFeedback(): String
}
