package c3

import analytics.Event
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.debug.DebugMenu

/** The debug build's analytics module: toasts each event while the debug menu asks for it. */
class ToastAnalyticsModule : AnalyticsModule {
    override fun logEvent(event: Event) {
        if (!DebugMenu.isEnabled || !DebugMenu.isEventsToastEnabled) return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(ApplicationDelegateBase.getInstance(), "${event.name} ${event.parameters}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun setUserProperty(name: String, value: String) = Unit
}
