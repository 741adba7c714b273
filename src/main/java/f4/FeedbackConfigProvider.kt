package f4

import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig

/** Gives the feedback screen its config; the application implements it. */
interface FeedbackConfigProvider {
    fun getFeedbackConfig(): FeedbackConfig
}
