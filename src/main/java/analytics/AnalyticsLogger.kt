/*
 * The one analytics logger. Every event goes to the event log (LogStore) and to each analytics
 * module that the application hands over from ApplicationDelegateBase.getAnalyticsModules(); user
 * properties go to the modules alone. An error is logged as an "Exception" event with its message
 * and frames.
 */
package analytics

import c3.AnalyticsModule
import java.util.concurrent.CopyOnWriteArrayList
import logging.LogStore

object AnalyticsLogger {
    private val modules = CopyOnWriteArrayList<AnalyticsModule>()

    fun setModules(list: List<AnalyticsModule>) {
        modules.clear()
        modules.addAll(list)
    }

    @JvmStatic
    fun logEvent(event: Event) {
        LogStore.instance.add(event)
        modules.forEach { it.logEvent(event) }
    }

    @JvmStatic
    fun logEvent(name: String) {
        logEvent(SimpleEvent(name))
    }

    fun logEvent(name: String, block: EventBuilder.() -> Unit) {
        logEvent(SimpleEvent(name, *EventBuilder().apply(block).parameters.toTypedArray()))
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        logEvent("Exception") {
            add("message" hasValue throwable.message)
            add("stackTrace" hasValue throwable.stackTrace.joinToString("\n"))
        }
    }

    @JvmStatic
    fun setUserProperty(name: String, value: String) {
        modules.forEach { it.setUserProperty(name, value) }
    }
}
