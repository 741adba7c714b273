package com.zenrolio.foundation.android.advertising.diagnostics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.zenrolio.foundation.android.ApplicationDelegateBase
import logging.LogStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataUseDiagnosticsTest {
    @Test
    fun eachForegroundSessionLogsOneDataUseEvent() {
        // Robolectric starts no manifest provider, so ProcessLifecycleOwner does not follow the
        // activities here: the test moves the application's lifecycle itself.
        val lifecycle = ApplicationDelegateBase.getInstance().getApplicationLifecycle() as LifecycleRegistry
        lifecycle.currentState = Lifecycle.State.CREATED
        val logged = LogStore.instance.entries().size
        lifecycle.currentState = Lifecycle.State.STARTED
        lifecycle.currentState = Lifecycle.State.CREATED
        val events = LogStore.instance.entries().drop(logged).map { it.first }
        assertEquals(listOf("DiagnosticSessionDataUse"), events.map { it.name })
        assertEquals("0-200Kb", events[0].parameters["result"])
    }

    @Test
    fun bucketsStartAtTheirBound() {
        assertEquals("0-200Kb", DataUseDiagnostics.createDataUseEvent(204799).parameters["result"])
        assertEquals("200-500Kb", DataUseDiagnostics.createDataUseEvent(204800).parameters["result"])
    }
}
