/*
 * Checks LoggerPlugin, the entry points Unity calls for analytics. An event whose parameters
 * arrive as a JSON object must reach both Firebase Analytics and LogStore, and user properties
 * must reach Firebase. Malformed JSON must throw. An error with a Unity stack trace must be logged
 * as an Exception event whose frames are rewritten as Java-style lines.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.logger

import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.serialization.SerializationException
import logging.LogStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoggerPluginTest {
    private val firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun eventWithJsonParametersReachesFirebaseAndTheLog() {
        LoggerPlugin.LogEvent("GameScreenShow", """{"level":"12","mode":"hard"}""")
        LoggerPlugin.LogUserProperty("theme", "green")

        val event = LogStore.instance.entries().last().first
        // String values in the JSON arrive unchanged as the parameter map.
        assertEquals("GameScreenShow" to mapOf("level" to "12", "mode" to "hard"), event.name to event.parameters)
        assertEquals("GameScreenShow", firebase.loggedEvents.last())
        assertEquals("hard", firebase.loggedParams.last().getString("mode"))
        assertEquals("green", firebase.userProperties["theme"])
    }

    @Test(expected = SerializationException::class)
    fun malformedJsonThrows() {
        // The object is cut off after a comma, so kotlinx.serialization fails to parse it and the
        // exception reaches the caller.
        LoggerPlugin.LogEvent("GameScreenShow", """{"level":12,""")
    }

    @Test
    fun unityTraceBecomesFramesWithoutTheCoroutineSuffix() {
        // The first frame carries a location in parentheses and the second has none.
        LoggerPlugin.LogError("boom", "Game.Start () (at <00000000000000000000000000000000>:0)\nGame.Update ()")

        val event = LogStore.instance.entries().last().first
        assertEquals("Unity Library: boom", event.parameters["message"])
        val frames = event.parameters.getValue("stackTrace")!!.lines()
        assertEquals("Exception", event.name)
        // Each frame gets an EmptyClass prefix and an (EmptyFile:0) location. The first frame's
        // own location is replaced, while the second, which had none, gets it appended with no
        // space.
        assertEquals(listOf("EmptyClass.Game.Start () (EmptyFile:0)", "EmptyClass.Game.Update ()(EmptyFile:0)"), frames)
    }
}
