package c3

import analytics.Event

/** The release build's counterpart of ToastAnalyticsModule: it shows nothing. */
class SilentAnalyticsModule : AnalyticsModule {
    override fun logEvent(event: Event) = Unit

    override fun setUserProperty(name: String, value: String) = Unit
}
