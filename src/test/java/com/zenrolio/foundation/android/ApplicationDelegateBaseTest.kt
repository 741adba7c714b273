/*
 * Checks two things: the launch record kept by ApplicationDelegateBase, and that a value the
 * DebugMenu writes can be read back through ApplicationSettings. The first test needs a fresh
 * Robolectric application: the first record counts one launch at version 1.0, and
 * LaunchRecord.update with 1.1 then moves it on.
 */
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
        val first = ApplicationDelegateBase.getInstance().getLaunchRecord()
        assertEquals(1, first.getLaunchCount())
        assertEquals("1.0", first.getFirstVersion())
        assertNull(first.getPreviousVersion())

        // Updating to 1.1 adds one launch, keeps the first version and makes the version before it
        // the previous one.
        val updated = LaunchRecord.update(settings, "1.1")
        assertEquals(2, updated.getLaunchCount())
        assertEquals("1.0", updated.getFirstVersion())
        assertEquals("1.0", updated.getPreviousVersion())
    }

    @Test
    fun settingWrittenThroughTheDebugMenuIsReadThroughTheSettingsStore() {
        DebugMenu.isEventsToastEnabled = true

        // Both sides read and write this key in the same preference store.
        assertTrue(settings.getBoolean("PREF_DEBUG_MENU_EVENTS_TOAST", false))
    }
}
