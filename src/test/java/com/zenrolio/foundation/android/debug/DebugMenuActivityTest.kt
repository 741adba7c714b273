/*
 * Opens DebugMenuActivity under Robolectric to check its password lock and the filters of its
 * event log. While the menu is locked, the preference screen holds only the password field, and a
 * wrong entry leaves DebugMenu disabled with the lock message as its summary. The log test logs
 * plain, debug and verbose events through AnalyticsLogger and swaps a LogFragment into the content
 * container. It then ticks check boxes to see which entries the list shows.
 */
package com.zenrolio.foundation.android.debug

import analytics.AnalyticsLogger
import analytics.DebugEntry
import analytics.SimpleEvent
import analytics.VerboseEntry
import android.content.SharedPreferences
import android.os.Looper
import android.widget.CheckBox
import android.widget.ListView
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.ads.debug.LogFragment
import com.zenrolio.foundation.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.DebugSetting

@RunWith(RobolectricTestRunner::class)
class DebugMenuActivityTest {
    /**
     * setup() runs the activity through create, start and resume, so its preference fragment is
     * attached when it returns.
     */
    private fun open() = Robolectric.buildActivity(DebugMenuActivity::class.java).setup().get()

    /**
     * The settings screen sits in the activity's content container.
     */
    private fun DebugMenuActivity.fragment() =
        supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat

    @Test
    fun lockedMenuShowsOnlyThePasswordAndAWrongOneKeepsItLocked() {
        val screen = open().fragment().preferenceScreen
        assertEquals(1, screen.preferenceCount)

        // DebugMenu, created once per process, listens to the preferences of the test that first
        // touched it; put its password listener on this test's, where the screen writes.
        val delegate = DebugMenu::class.java.getDeclaredField("pwd\$delegate").apply { isAccessible = true }.get(null)
        // The listener is read from the DebugSetting behind the password rather than created anew,
        // so registering it reacts exactly as DebugMenu does.
        val listener = DebugSetting::class.java.getDeclaredField("changeListener").apply { isAccessible = true }.get(delegate)
        DebugSetting.current().registerOnSharedPreferenceChangeListener(listener as SharedPreferences.OnSharedPreferenceChangeListener)
        val password = screen.getPreference(0) as EditTextPreference
        // Setting the text stores it through the preference and fires the listener; draining the
        // looper then runs anything the listener posted.
        password.text = "open"
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(DebugMenu.isEnabled)
        assertEquals("Locked: enter the password", password.summary)
    }

    /**
     * These marker interfaces on SimpleEvent make an entry debug or verbose, which the log hides
     * until the matching check box is ticked.
     */
    private class Debug(override val name: String) : SimpleEvent(name), DebugEntry
    private class Verbose(override val name: String) : SimpleEvent(name), VerboseEntry

    @Test
    fun eventLogFiltersItsEntries() {
        val activity = open()
        AnalyticsLogger.logEvent("BannerAdsLoad")
        AnalyticsLogger.logEvent("LevelStart")
        AnalyticsLogger.logEvent(Debug("DebugOnly"))
        AnalyticsLogger.logEvent(Verbose("VerboseOnly"))
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, LogFragment()).commitNow()
        val view = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
        val list = view.findViewById<ListView>(android.R.id.list)
        // Each row is a string whose first word substringAfter(' ') removes, leaving the event
        // name. Only the last four rows are kept, because the log can also hold entries from
        // launching the activity.
        fun shown() = (0 until list.adapter.count).map { (list.adapter.getItem(it) as String).substringAfter(' ') }.takeLast(4)

        // With both filters off, only the two plain events appear among the newest rows.
        assertEquals(listOf("BannerAdsLoad", "LevelStart"), shown().takeLast(2))
        view.findViewById<CheckBox>(R.id.show_debug).isChecked = true
        view.findViewById<CheckBox>(R.id.show_verbose).isChecked = true
        assertEquals(listOf("BannerAdsLoad", "LevelStart", "DebugOnly", "VerboseOnly"), shown())
        // With banner_only ticked, BannerAdsLoad is still the newest entry shown and LevelStart
        // disappears.
        view.findViewById<CheckBox>(R.id.banner_only).isChecked = true
        assertEquals("BannerAdsLoad", shown().last())
        assertFalse(shown().contains("LevelStart"))
    }
}
