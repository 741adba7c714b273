/*
 * What the application keeps about its starts, in the settings store: how often it started, the
 * version it was first started with, and the version it ran before the last update.
 */
package com.zenrolio.foundation.android

import config.ApplicationSettings

class LaunchRecord private constructor(private val settings: ApplicationSettings) {

    /** The number of starts, this one included. */
    fun getLaunchCount(): Int = settings.getInt(LAUNCH_COUNT, 0)

    /** The version name of the first start. */
    fun getFirstVersion(): String? = settings.getStringSetting(FIRST_VERSION, "").ifEmpty { null }

    /** The version name that ran before the last update, or null when there was none. */
    fun getPreviousVersion(): String? = settings.getStringSetting(PREVIOUS_VERSION, "").ifEmpty { null }

    companion object {
        private const val LAUNCH_COUNT = "launch_count"
        private const val FIRST_VERSION = "launch_first_version"
        private const val LAST_VERSION = "launch_last_version"
        private const val PREVIOUS_VERSION = "launch_previous_version"

        fun update(settings: ApplicationSettings, version: String): LaunchRecord {
            settings.setInt(LAUNCH_COUNT, settings.getInt(LAUNCH_COUNT, 0) + 1)
            val lastVersion = settings.getStringSetting(LAST_VERSION, "")
            if (lastVersion.isEmpty()) {
                settings.setStringSetting(FIRST_VERSION, version)
            } else if (lastVersion != version) {
                settings.setStringSetting(PREVIOUS_VERSION, lastVersion)
            }
            settings.setStringSetting(LAST_VERSION, version)
            return LaunchRecord(settings)
        }
    }
}
