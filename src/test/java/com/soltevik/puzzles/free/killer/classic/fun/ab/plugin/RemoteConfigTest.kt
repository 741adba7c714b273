/*
 * Checks RemoteConfig.fetch and the RemoteConfigRequest builder under Robolectric, collecting
 * listener and handler calls as strings in results. With no remote values, OnFailure gets a
 * message saying the default was used. Values given in the remoteConfig system property as
 * key=value pairs separated by ';' are reported through OnSuccess. A source that calls back with
 * null ends in whenFailed, and one that never calls back ends in whenTimedOut once its timeout
 * passes on the main looper.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ab.plugin

import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import x3.RemoteConfigSource
import x3.RemoteConfigValues
import x3.RemoteConfigRequest

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val results = mutableListOf<String>()
    private val listener = object : RemoteConfigListener {
        override fun OnSuccess(keyValueResults: String) {
            results += "success $keyValueResults"
        }

        override fun OnFailure(reason: String) {
            results += reason
        }
    }

    @Test
    fun fetchWithoutRemoteValuesReportsTheDefaultAsAFailure() {
        RemoteConfig.fetch("board_color", "blue", listener)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Ab test not fetched. Default value received."), results)
        // The test also expects the user to count as new after this fetch.
        assertTrue(RemoteConfig.isNewUser())
    }

    @Test
    fun fetchOfAPublishedValueReportsItAsASuccess() {
        System.setProperty("remoteConfig", "hint_mode=hard;theme=dark")
        try {
            RemoteConfig.fetch("hint_mode", "classic", listener)
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // The property is cleared in finally so it cannot leak into later tests, even if the
            // fetch throws.
            System.clearProperty("remoteConfig")
        }

        assertEquals(listOf("success hard"), results)
    }

    @Test
    fun failingAndSilentSourcesEndInTheirHandlers() {
        val failing = object : RemoteConfigSource {
            override fun fetch(defaults: Map<String, String>, callback: (RemoteConfigValues?) -> Unit) = callback(null)
        }
        val silent = object : RemoteConfigSource {
            override fun fetch(defaults: Map<String, String>, callback: (RemoteConfigValues?) -> Unit) = Unit
        }
        // The failing source calls back with null at once, so only the failure handler runs.
        RemoteConfigRequest.from(failing).whenFetched { results += "values" }.whenFailed { results += "failure" }.whenTimedOut { results += "timeout" }.fetch()
        RemoteConfigRequest.from(silent).whenFetched { results += "values" }.whenFailed { results += "failure" }.whenTimedOut { results += "timeout" }
            .withTimeout(2, TimeUnit.SECONDS).fetch()
        // Idling exactly two seconds lets the silent request's two-second timeout fire; no values
        // ever arrive, so only the timeout handler runs.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)

        assertEquals(listOf("failure", "timeout"), results)
    }
}
