package k4

import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig

/** Gives the rating screen its config (vendor name kept); the application implements it. */
interface p_2 {
    fun a(): RatingConfig
}
