/*
 * Checks where AnalyticsLogger sends an event under Robolectric. The shared LogStore records each
 * event with its name and parameters, FirebaseAnalytics receives the name and a bundle, and the
 * Android log gets the name followed by the parameter map. A name that differs only in case from
 * an allowed one reaches LogStore but not Firebase.
 */
package analytics

import com.google.firebase.analytics.FirebaseAnalytics
import logging.LogStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsLoggerTest {
    /**
     * Both tests read the loggedEvents and loggedParams lists of this instance after each call.
     */
    private val firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun eventReachesTheModulesAndTheLogWithItsParameters() {
        AnalyticsLogger.logEvent(SimpleEvent("AppOpen", Param.create("source", "icon")))

        val (event, _) = LogStore.instance.entries().last()
        assertEquals("AppOpen" to mapOf("source" to "icon"), event.name to event.parameters)
        assertEquals("AppOpen", firebase.loggedEvents.last())
        assertEquals("icon", firebase.loggedParams.last().getString("source"))
        assertTrue(ShadowLog.getLogs().any { it.msg == "AppOpen {source=icon}" })
    }

    @Test
    fun firebaseAllowListIsExactAndCaseSensitive() {
        // Counting before the call lets the size check prove nothing was added, whatever earlier
        // tests logged into the shared instance.
        val logged = firebase.loggedEvents.size
        AnalyticsLogger.logEvent("appopen")

        assertEquals("appopen", LogStore.instance.entries().last().first.name)
        assertEquals(logged, firebase.loggedEvents.size)
        assertFalse("appopen" in firebase.loggedEvents)
    }
}
