package k4

import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig

/** Gives the rating screen its config; the application implements it. */
interface RatingConfigProvider {
    fun getRatingConfig(): RatingConfig
}
