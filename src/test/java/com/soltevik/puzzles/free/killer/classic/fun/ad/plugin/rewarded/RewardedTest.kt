/*
 * Drives one Rewarded ad through a full cycle against the AppLovin classes on the test classpath:
 * load, show with reward, dismiss, then a second load that is left to expire and is destroyed.
 * Each listener call is appended to `calls`, so the order of the callbacks is part of what is
 * checked. Every step that posts to the main looper is followed by idle() before its state is
 * asserted.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.rewarded

import android.os.Looper
import com.soltevik.puzzles.free.killer.classic.`fun`.GameActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardedTest {
    private val calls = mutableListOf<String>()

    /**
     * idleFor also moves the looper clock forward, so delayed tasks due within that many seconds
     * run; with 0 only the tasks already due run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun loadsShowsRewardsExpiresAndDestroys() {
        Robolectric.buildActivity(GameActivity::class.java).setup()
        val rewarded = Rewarded()
        val loading = object : RewardLoadingListener {
            override fun onLoad() { calls += "load" }
            override fun onError(errorString: String) { calls += "error: $errorString" }
        }
        rewarded.load("rewarded-1", loading)
        idle()
        assertTrue(rewarded.isLoaded() && rewarded.isActive() && !rewarded.isExpired())
        rewarded.show(object : RewardShowingListener {
            override fun onDisplay() { calls += "display" }
            override fun onDismiss() { calls += "dismiss" }
            override fun onRewardedEarned() { calls += "reward" }
        })
        idle()
        // A single show produces display, reward and dismiss in this order, and afterwards the ad
        // counts as neither loaded nor active.
        assertEquals(listOf("load", "display", "reward", "dismiss"), calls)
        assertFalse(rewarded.isLoaded() || rewarded.isActive())

        rewarded.load("rewarded-1", loading)
        // Three thousand seconds (fifty minutes) is long enough for the loaded ad to report itself
        // expired.
        idle(3000)
        assertTrue(rewarded.isExpired())
        // Destroying an expired ad leaves it neither active nor loaded.
        rewarded.destroy()
        idle()
        assertFalse(rewarded.isActive() || rewarded.isLoaded())
    }
}
