package d3

import analytics.Event
import android.content.Context
import android.util.Log
import c3.h_2

/** The Logcat analytics module (vendor name kept): writes each event and user property to the log. */
class d_2(context: Context, private val settings: e_2) : h_2 {
    private val tag = "Analytics:${context.packageName}".take(23)

    override fun logEvent(event: Event) {
        Log.println(settings.priority, tag, "${event.name} ${event.parameters}")
    }

    override fun setUserProperty(name: String, value: String) {
        Log.println(settings.priority, tag, "user property $name=$value")
    }
}
