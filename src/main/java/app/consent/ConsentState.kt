/*
 * How often the consent form was answered, kept in the settings store across starts. The form is
 * offered again only while that count stays under MAX_ATTEMPTS.
 */
package app.consent

import config.ApplicationSettings

class ConsentState {
    private val settings = ApplicationSettings()

    val attempts: Int
        get() = settings.getInt(KEY_ATTEMPTS, 0)

    fun recordAttempt() = settings.setInt(KEY_ATTEMPTS, attempts + 1)

    fun canShowForm() = attempts < MAX_ATTEMPTS

    private companion object {
        const val KEY_ATTEMPTS = "consent_form_attempts"
        const val MAX_ATTEMPTS = 3
    }
}
