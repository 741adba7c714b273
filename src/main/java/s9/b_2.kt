package s9

import analytics.Event
import android.content.Context
import androidx.core.os.bundleOf
import c3.h_2
import com.google.firebase.analytics.FirebaseAnalytics

/** The Firebase analytics module (vendor name kept): hands the events its filter lets through to Firebase. */
class b_2(context: Context) : h_2 {
    private val firebase = FirebaseAnalytics.getInstance(context)
    private var filter: (Event) -> Boolean = { true }

    fun i(filter: (Event) -> Boolean) {
        this.filter = filter
    }

    override fun logEvent(event: Event) {
        if (filter(event)) {
            firebase.logEvent(event.name, bundleOf(*event.parameters.toList().toTypedArray()))
        }
    }

    override fun setUserProperty(name: String, value: String) {
        firebase.setUserProperty(name, value)
    }
}
