/*
 * Tests the AppsFlyer wrapper in three ways: how a status reaches a listener that is set late,
 * which statuses produce a logged callback event, and which default locales let configure start
 * the SDK. The SDK object from AppsFlyerLib.getInstance() records its calls in `calls`, and events
 * are read back from LogStore. LogStore keeps entries across tests, so a check counts only what
 * was added after its baseline. The default Locale is global, so it is saved before each test and
 * restored after it.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.appsFlyer

import android.os.Looper
import com.appsflyer.AppsFlyerLib
import config.ApplicationSettings
import java.util.Locale
import logging.LogStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppsFlyerTest {
    private val sdk = AppsFlyerLib.getInstance()
    private lateinit var locale: Locale

    @Before
    fun answerTheStart() {
        locale = Locale.getDefault()
        // Runs what startup posted, so a status is already held by the time a test sets its
        // listener.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Picks the `type` parameter of each AppsFlyerCallbackGot event, oldest first.
     */
    private fun callbackEvents() = LogStore.instance.entries()
        .filter { it.first.name == "AppsFlyerCallbackGot" }.map { it.first.parameters["type"] }

    @Test
    fun unityGetsTheStatusThatCameBeforeItsListener() {
        val statuses = mutableListOf<String>()
        AppsFlyer.setListener(object : AppsFlyerStatusCallback {
            override fun onStatusUpdate(status: String) {
                statuses += status
            }
        })

        // The status held from before is passed on as soon as the listener is set, without a new
        // report.
        assertEquals(listOf("Organic"), statuses)
    }

    @Test
    fun onlyKnownStatusesAreLoggedAndOnlyOnce() {
        // Sets the flag under this key to false first, so what these calls log does not depend on
        // an earlier test.
        ApplicationSettings().putBoolean("apps_flyer_callback_set_2.7.2_prefs", false)
        val before = callbackEvents().size

        AppsFlyer.logStatusSuccess("Default", 10)
        AppsFlyer.logStatusSuccess("Non-organic", 10)
        AppsFlyer.logStatusSuccess("Organic", 10)
        AppsFlyer.logStatusFail()

        // Of the four calls, exactly one adds an event, and its type is paid.
        assertEquals(listOf("paid"), callbackEvents().drop(before))
    }

    @Test
    fun configuredOnlyInATargetCountry() {
        sdk.calls.clear()
        // With a Russian default locale, configure makes no SDK call at all.
        Locale.setDefault(Locale("ru", "RU"))
        AppsFlyer.configure(RuntimeEnvironment.getApplication())
        assertEquals(emptyList<String>(), sdk.calls)

        Locale.setDefault(Locale.JAPAN)
        AppsFlyer.configure(RuntimeEnvironment.getApplication())
        // With Japan, configure calls init, then enables TCF data collection, then start, in that
        // order.
        assertEquals(listOf("init", "enableTCFDataCollection true", "start"), sdk.calls)
    }
}
