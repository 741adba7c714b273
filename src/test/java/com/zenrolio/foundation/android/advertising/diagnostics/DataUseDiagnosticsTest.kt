/*
 * Checks that one foreground session of GameActivity logs exactly one DiagnosticSessionDataUse
 * event, and where the data-use buckets begin. LogStore keeps entries across tests, so the first
 * test counts only the entries added after its starting size.
 */
package com.zenrolio.foundation.android.advertising.diagnostics

import com.soltevik.puzzles.free.killer.classic.`fun`.GameActivity
import logging.LogStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataUseDiagnosticsTest {
    @Test
    fun eachForegroundSessionLogsOneDataUseEvent() {
        val logged = LogStore.instance.entries().size
        // A launch through setup, then pause and stop, makes one foreground session.
        Robolectric.buildActivity(GameActivity::class.java).setup().pause().stop()
        val events = LogStore.instance.entries().drop(logged).map { it.first }.filter { it.name == "DiagnosticSessionDataUse" }
        assertEquals(1, events.size)
        assertEquals("0-200Kb", events[0].parameters["result"])
    }

    @Test
    fun bucketsStartAtTheirBound() {
        assertEquals("0-200Kb", DataUseDiagnostics.createDataUseEvent(204799).parameters["result"])
        // 204800 bytes is 200 × 1024, the first value of the second bucket; one byte less stays in
        // 0-200Kb.
        assertEquals("200-500Kb", DataUseDiagnostics.createDataUseEvent(204800).parameters["result"])
    }
}
