/*
 * Tests Interstitial against a started GameActivity, recording listener calls in calls and reading
 * the LogStore entries added after setUp. setUp clears the static instance and interConfig fields
 * by reflection, builds the activity, and stores the log size so loggedNames returns only this
 * test's events. loaded initializes two ad units and loads the first, and the tests expect that
 * unit to be the one shown. The tests cover a full show cycle with reload, a frequency cap that 60
 * seconds clears, the pause-screen event, a blacklisted device, and removal of ads by purchase.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.interstitial

import android.os.Looper
import com.soltevik.puzzles.free.killer.classic.`fun`.GameActivity
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.AdUtils
import com.zenrolio.foundation.android.ApplicationDelegateBase
import config.ApplicationSettings
import java.time.Duration
import logging.LogStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {
    private val calls = mutableListOf<String>()
    private val loading = object : InterstitialLoadingListener {
        override fun onLoad() { calls += "load" }
    }
    private val showing = object : InterstitialShowingListener {
        override fun onError(error: String) { calls += "error: $error" }
        override fun onDisplay() { calls += "display" }
        override fun onDismiss() { calls += "dismiss" }
    }
    private var logged = 0

    @Before
    fun setUp() {
        // Interstitial's companion keeps the ads object from one test to the next.
        for (name in listOf("instance", "interConfig")) {
            Interstitial::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.buildActivity(GameActivity::class.java).setup()
        idle()
        logged = LogStore.instance.entries().size
    }

    /**
     * Advances the main looper clock by whole seconds, which is how the frequency cap is made to
     * run out.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun loaded(): Interstitial {
        Interstitial.initialize("inter-1")
        Interstitial.initialize("inter-2")
        // Idling lets the load complete, so onLoad has run before the caller checks.
        return Interstitial().apply { load("inter-1", loading) }.also { idle() }
    }

    private fun show(interstitial: Interstitial, context: String = "GameOver") {
        interstitial.show(showing, context)
        idle()
    }

    private fun loggedNames() = LogStore.instance.entries().drop(logged).map { it.first.name }

    @Test
    fun loadsShowsAndDestroysTheFirstInitializedUnit() {
        val interstitial = loaded()
        assertEquals(listOf("load"), calls)
        assertTrue(interstitial.isLoaded())
        show(interstitial)
        // After dismiss the ad reloads, which gives the second load.
        assertEquals(listOf("load", "display", "dismiss", "load"), calls)
        assertEquals(listOf("InterAdsShowRequest", "InterAdsDisplay", "InterAdsDismiss"), loggedNames())
        val settings = ApplicationSettings()
        // The show timestamp is stored only under the unit that was shown; inter-2 keeps the
        // default of 0.
        assertTrue(settings.getLong("inter-show-timestamp-inter-1", 0L) > 0L)
        assertEquals(0L, settings.getLong("inter-show-timestamp-inter-2", 0L))
        interstitial.destroy()
        idle()
        assertFalse(interstitial.isLoaded())
    }

    @Test
    fun aSecondShowWaitsForTheFrequencyCap() {
        val interstitial = loaded()
        show(interstitial)
        // An immediate second show fails with the frequency-cap error. After 60 seconds a show
        // runs the full display, dismiss and reload cycle again.
        show(interstitial)
        assertEquals("error: Failed to show due to frequency cap", calls.last())
        idle(60)
        calls.clear()
        show(interstitial)
        assertEquals(listOf("display", "dismiss", "load"), calls)
    }

    @Test
    fun onlyThePauseDialogContextsLogThePauseScreenEvent() {
        val interstitial = loaded()
        show(interstitial, "GameOver")
        assertFalse("InterAdsDisplayPauseScreen" in loggedNames())
        // Each pause-dialog show comes 60 seconds after the previous one, so the cap does not
        // block it. Both log the pause-screen event, while GameOver does not.
        for (context in listOf("PauseDialogRestart", "PauseDialogContinueGame")) {
            idle(60)
            show(interstitial, context)
        }
        assertEquals(2, loggedNames().count { it == "InterAdsDisplayPauseScreen" })
    }

    @Test
    fun nothingStartsOnABlacklistedDevice() {
        // The test expects this manufacturer and device pair to block loading entirely: onLoad
        // never runs and nothing is loaded.
        ShadowBuild.setManufacturer("samsung")
        ShadowBuild.setDevice("e2s")
        val interstitial = loaded()
        assertEquals(emptyList<String>(), calls)
        assertFalse(interstitial.isLoaded())
    }

    @Test
    fun nothingShowsWhenRemoveAdsIsOwned() {
        val interstitial = loaded()
        // Marking the remove-ads product as purchased after loading makes show report the Already
        // purchased error instead of displaying.
        ApplicationDelegateBase.getInstance().getAdsConfig().store.markPurchased(AdUtils.inAppRemoveAds)
        show(interstitial)
        assertEquals(listOf("load", "error: Already purchased"), calls)
    }
}
