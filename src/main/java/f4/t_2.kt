package f4

import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig

/** Gives the feedback screen its config (vendor name kept); the application implements it. */
interface t_2 {
    fun b(): FeedbackConfig
}
