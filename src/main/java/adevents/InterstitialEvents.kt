package adevents

import analytics.Event
import analytics.Param
import analytics.SimpleEvent

/** Analytics events of interstitial ads. */
object InterstitialEvents {
    /** An interstitial (or poststitial) was not shown because its frequency cap had not passed. */
    @JvmStatic
    fun createFrequencyCapEvent(adUnitId: String, poststitial: Boolean): Event = SimpleEvent(
        "InterAdsFrequencyCap",
        Param.create("ad_unit", adUnitId),
        Param.create("poststitial", poststitial.toString()),
    )
}
