/*
 * Starts GameActivity under Robolectric and checks the app wiring around the UnityPlayer view: the
 * application class, the player's current activity, and the purchase statuses sent at start. It
 * also checks how each activity callback is handed to the player. The player is found as the first
 * child of the content view, and its recorded fields (paused, hasWindowFocus, configuration,
 * lowMemoryCalls, lastEvent, lastIntent) show what reached it.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.purchase.InAppPurchaseHandler
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.purchase.RecordingStatusUpdater
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun gameActivityShowsThePlayerAndOpensPurchasesWithThePrice() {
        val unity = RecordingStatusUpdater()
        // The listener is registered before the activity is built, so it records the statuses sent
        // while the app starts and the looper idles.
        InAppPurchaseHandler.initListener(unity)

        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(RuntimeEnvironment.getApplication() is UnityApplication)
        assertSame(activity, UnityPlayer.currentActivity)
        // Two statuses arrive in this order, and the price is readable afterwards.
        assertEquals(listOf("OnPurchaseOpen", "OnPurchaseReadyToPurchase"), unity.statuses)
        assertEquals("$1.99", InAppPurchaseHandler.getPurchasePrice())
    }

    @Test
    fun unityActivityHandsEventsToThePlayer() {
        val controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        val activity = controller.get()
        val player = UnityPlayer.currentActivity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
            .getChildAt(0) as UnityPlayer

        controller.pause()
        assertTrue(player.paused)
        controller.resume()
        assertFalse(player.paused)
        activity.onWindowFocusChanged(true)
        assertTrue(player.hasWindowFocus)
        val configuration = Configuration()
        activity.onConfigurationChanged(configuration)
        assertSame(configuration, player.configuration)
        // Of these three memory calls, the test expects exactly two to reach the player as
        // low-memory calls.
        activity.onLowMemory()
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        assertEquals(2, player.lowMemoryCalls)
        val key = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)
        // onKeyDown returns true after passing the event to the player.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, key))
        assertSame(key, player.lastEvent)
        val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        activity.onTouchEvent(touch)
        assertSame(touch, player.lastEvent)
        val intent = Intent("unity.intent")
        // The new intent reaches the player through the controller, as a relaunch would deliver
        // it.
        controller.newIntent(intent)
        assertSame(intent, player.lastIntent)

        // Unloading the player moves the task to the back instead of finishing it, and destroying
        // the activity then clears currentActivity.
        activity.onUnityPlayerUnloaded()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        controller.destroy()
        assertEquals(null, UnityPlayer.currentActivity)
    }
}
