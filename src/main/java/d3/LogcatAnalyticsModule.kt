package d3

import analytics.Event
import android.content.Context
import android.util.Log
import c3.AnalyticsModule

/** The Logcat analytics module: writes each event and user property to the log. */
class LogcatAnalyticsModule(context: Context, private val settings: LogcatSettings) : AnalyticsModule {
    private val tag = "Analytics:${context.packageName}".take(23)

    override fun logEvent(event: Event) {
        Log.println(settings.priority, tag, "${event.name} ${event.parameters}")
    }

    override fun setUserProperty(name: String, value: String) {
        Log.println(settings.priority, tag, "user property $name=$value")
    }
}
