package interstitialads

import analytics.AnalyticsLogger
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdConfig

/**
 * Logs the analytics events of one interstitial ad unit: each show request, and each display and
 * dismissal with the network that served the ad and the context it was shown in.
 */
class InterstitialLoggingManager(private val interConfig: InterstitialAdConfig) {
    fun onShowRequested() {
        AnalyticsLogger.logEvent("InterAdsShowRequest") {
            add("ad_unit" hasValue interConfig.adUnitId)
        }
    }

    fun onDisplayed(adName: String, contextName: String) = log("InterAdsDisplay", adName, contextName)

    fun onDismissed(adName: String, contextName: String) = log("InterAdsDismiss", adName, contextName)

    private fun log(name: String, adName: String, contextName: String) {
        AnalyticsLogger.logEvent(name) {
            add("ad_unit" hasValue interConfig.adUnitId)
            add("network" hasValue adName)
            add("context" hasValue contextName)
        }
    }
}
