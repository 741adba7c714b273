package c3

import analytics.Event

/** An analytics module (vendor name kept): AnalyticsLogger hands it every event and user property. */
interface h_2 {
    fun logEvent(event: Event)

    fun setUserProperty(name: String, value: String)
}
