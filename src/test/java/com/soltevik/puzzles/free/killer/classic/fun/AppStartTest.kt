package com.soltevik.puzzles.free.killer.classic.`fun`

import org.robolectric.RuntimeEnvironment
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun gameActivityShowsTheUnityPlayer() {
        assertTrue(RuntimeEnvironment.getApplication() is UnityApplication)
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        assertSame(activity, UnityPlayer.currentActivity)
    }
}
