package c3

import analytics.Event

/** The release build's stand-in for i_2 (vendor name kept): it shows nothing. */
class j_2 : h_2 {
    override fun logEvent(event: Event) = Unit

    override fun setUserProperty(name: String, value: String) = Unit
}
