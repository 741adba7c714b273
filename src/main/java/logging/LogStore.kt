/*
 * The event log of this process: every logged event with the time it was logged (epoch ms), in
 * logging order. The debug menu's event log (LogFragment) shows it.
 */
package logging

import analytics.Event

class LogStore {
    private val entries = mutableListOf<Pair<Event, Long>>()

    @Synchronized
    fun add(event: Event) {
        entries.add(event to System.currentTimeMillis())
    }

    @Synchronized
    fun entries(): List<Pair<Event, Long>> = entries.toList()

    companion object {
        val instance = LogStore()
    }
}
