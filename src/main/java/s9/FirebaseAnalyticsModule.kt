/*
 * Forwards analytics to Firebase. logEvent sends an event only when the current filter accepts it,
 * while setUserProperty always goes straight through.
 */
package s9

import analytics.Event
import android.content.Context
import androidx.core.os.bundleOf
import c3.AnalyticsModule
import com.google.firebase.analytics.FirebaseAnalytics

/** The Firebase analytics module: hands the events its filter lets through to Firebase. */
class FirebaseAnalyticsModule(context: Context) : AnalyticsModule {
    private val firebase = FirebaseAnalytics.getInstance(context)
    /**
     * Until setFilter replaces it, every event passes.
     */
    private var filter: (Event) -> Boolean = { true }

    fun setFilter(filter: (Event) -> Boolean) {
        this.filter = filter
    }

    override fun logEvent(event: Event) {
        if (filter(event)) {
            // Each parameter pair becomes one Bundle entry through bundleOf.
            firebase.logEvent(event.name, bundleOf(*event.parameters.toList().toTypedArray()))
        }
    }

    override fun setUserProperty(name: String, value: String) {
        firebase.setUserProperty(name, value)
    }
}
