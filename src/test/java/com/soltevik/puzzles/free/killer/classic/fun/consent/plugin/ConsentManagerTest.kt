/*
 * Runs the consent flow end to end on a device in the EEA with GameActivity launched, and checks
 * how ConsentManager's answers drive the AppsFlyer SDK. The form is answered through helpers
 * shared with ConsentFlowTest. A request with a positive answer must notify the listener and start
 * the SDK; reopening through show with a negative answer must stop it. The consent state is
 * global, so it is reset before the test and after it.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import android.app.AlertDialog
import app.consent.ConsentFlowTest.Companion.answerForm
import app.consent.ConsentFlowTest.Companion.idle
import app.consent.ConsentFlowTest.Companion.resetConsentStandIn
import com.appsflyer.AppsFlyerLib
import com.google.android.ump.UserMessagingPlatform
import com.soltevik.puzzles.free.killer.classic.`fun`.GameActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    @After
    fun tearDown() = resetConsentStandIn()

    @Test
    fun consentInTheEeaStartsAppsFlyerAndDenialInPrivacyOptionsStopsIt() {
        resetConsentStandIn()
        UserMessagingPlatform.deviceInEea = true
        Robolectric.buildActivity(GameActivity::class.java).setup()
        // Clears the SDK's call log after the launch, so last() reflects only the answers given
        // here.
        val sdkCalls = AppsFlyerLib.getInstance().calls.apply { clear() }
        val calls = mutableListOf<String>()

        ConsentManager.request(object : ConsentListener {
            override fun onReceive() { calls += "onReceive" }
            override fun onMenuItem(show: Boolean) { calls += "onMenuItem $show" }
        })
        idle()
        answerForm(AlertDialog.BUTTON_POSITIVE)
        // An accepted form first reports onReceive, then calls onMenuItem with true.
        assertEquals(listOf("onReceive", "onMenuItem true"), calls)
        assertEquals("start", sdkCalls.last())

        ConsentManager.show()
        // isInProcessing stays true from show until the form is answered.
        assertTrue(ConsentManager.isInProcessing)
        idle()
        answerForm(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(ConsentManager.isInProcessing)
        // A denial calls the SDK's stop with true.
        assertEquals("stop true", sdkCalls.last())
    }
}
