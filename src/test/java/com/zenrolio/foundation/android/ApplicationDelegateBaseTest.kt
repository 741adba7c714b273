package com.zenrolio.foundation.android

import com.zenrolio.foundation.android.debug.DebugMenu
import config.ApplicationSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationDelegateBaseTest {
    private val settings = ApplicationSettings()

    @Test
    fun launchRecordCountsStartsAndKeepsThePreviousVersion() {
        val first = ApplicationDelegateBase.getInstance().r()
        assertEquals(1, first.b())
        assertEquals("1.0", first.c())
        assertNull(first.e())

        val updated = LaunchRecord.update(settings, "1.1")
        assertEquals(2, updated.b())
        assertEquals("1.0", updated.c())
        assertEquals("1.0", updated.e())
    }

    @Test
    fun settingWrittenThroughTheDebugMenuIsReadThroughTheSettingsStore() {
        DebugMenu.isEventsToastEnabled = true

        assertTrue(settings.getBoolean("PREF_DEBUG_MENU_EVENTS_TOAST", false))
    }
}
