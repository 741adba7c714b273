/*
 * Checks that MediationDebugger.showDebugger, once GameActivity has started, adds one mediation
 * debugger request on the AppLovin SDK instance. Counting before and after keeps the check
 * independent of earlier requests.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad

import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import com.soltevik.puzzles.free.killer.classic.`fun`.GameActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediationDebuggerTest {
    @Test
    fun showDebuggerOpensTheSdksMediationDebugger() {
        val sdk = AppLovinSdk.getInstance(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        val before = sdk.mediationDebuggerRequests
        MediationDebugger.showDebugger()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, sdk.mediationDebuggerRequests)
    }
}
