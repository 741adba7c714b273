package c3

import analytics.Event

/** An analytics module: AnalyticsLogger hands it every event and user property. */
interface AnalyticsModule {
    fun logEvent(event: Event)

    fun setUserProperty(name: String, value: String)
}
