/*
 * Keeps, in the settings store, the dialog version of the features promotion that was shown last.
 */
package repository

import config.ApplicationSettings

class PromotionRepository(private val settings: ApplicationSettings) {
    var lastShownVersion: Int
        get() = settings.getInt("promotion_last_shown_version", 0)
        set(value) = settings.setInt("promotion_last_shown_version", value)
}
