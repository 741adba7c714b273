/*
 * Whether ads may use personal data, as the consent form stored it under the IAB TCF keys in the
 * settings store: granted where the GDPR does not apply, else where the first purpose (store and
 * access information on a device) was consented to.
 */
package adconsent

import config.ApplicationSettings

object AdsConsent {
    fun isGranted(): Boolean {
        val settings = ApplicationSettings()
        return settings.getInt("IABTCF_gdprApplies", 0) != 1 ||
                settings.getStringSetting("IABTCF_PurposeConsents", "").startsWith("1")
    }
}
