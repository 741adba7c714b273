package k4

import config.ApplicationSettings

/** The rating screen's state per persistence scope (vendor name kept): c() tells whether it was shown. */
class r_2(private val scope: String) {
    private val settings = ApplicationSettings()

    fun c(): Boolean = settings.getBoolean("rating_shown_$scope", false)

    fun markShown() = settings.putBoolean("rating_shown_$scope", true)
}
