/*
 * The settings store as the features promotion sees it.
 */
package settings

import config.ApplicationSettings

class PromotionSettings(private val settings: ApplicationSettings)
