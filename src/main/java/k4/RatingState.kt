package k4

import config.ApplicationSettings

/** The rating screen's state per persistence scope: isShown() tells whether it was shown. */
class RatingState(private val scope: String) {
    private val settings = ApplicationSettings()

    fun isShown(): Boolean = settings.getBoolean("rating_shown_$scope", false)

    fun markShown() = settings.putBoolean("rating_shown_$scope", true)
}
