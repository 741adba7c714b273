/*
 * Drives ConsentFlow inside a started GameActivity under Robolectric, with the tests setting
 * UserMessagingPlatform's deviceInEea and answerDelayMs. Each flow reports its ConsentResult into
 * the results list. The check listener and the form callbacks add their own strings to that list,
 * so every test asserts one ordered sequence. Time moves only when idle advances the main looper,
 * which is how answers arrive and how the 3000 ms timeout is reached. setUp resets the platform
 * settings and ConsentFlow's static formShown flag before building the activity, because both
 * outlive a single test.
 */
package app.consent

import adconsent.AdsConsent
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import app.consent.ConsentResult.ALREADY_REQUESTED
import app.consent.ConsentResult.CONSENT_DENIED
import app.consent.ConsentResult.CONSENT_GRANTED
import app.consent.ConsentResult.FAILED_TO_LOAD
import app.consent.ConsentResult.NOT_REQUIRED
import app.consent.ConsentResult.TIMEOUT
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.soltevik.puzzles.free.killer.classic.`fun`.GameActivity
import com.zenrolio.foundation.android.ExternalIntentRouter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {
    private lateinit var activity: GameActivity
    private val results = mutableListOf<Any>()

    @Before
    fun setUp() {
        resetConsentStandIn()
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
    }

    /**
     * The anonymous subclass overrides isPrivacyFormRequired, so each test chooses whether the
     * form is required without touching stored consent state; the default is not required.
     */
    private fun flow(formRequired: Boolean = false) = object : ConsentFlow(activity, { results += it }) {
        override fun isPrivacyFormRequired() = formRequired
    }

    /**
     * A finished check adds "required true" or "required false", and a timeout adds the same
     * TIMEOUT value the flow uses, so both kinds of report share one list.
     */
    private val check = object : ConsentCheckListener {
        override fun onResult(required: Boolean) { results += "required $required" }
        override fun onTimeout() { results += TIMEOUT }
    }

    @Test
    fun secondRequestIsAlreadyRequested() {
        val flow = flow()
        flow.requestConsent()
        // The second call reports ALREADY_REQUESTED at once, before idle lets the first call's
        // answer arrive, which is why it comes first in the expected list.
        flow.requestConsent()
        idle()
        assertEquals(listOf(ALREADY_REQUESTED, NOT_REQUIRED), results)
    }

    @Test
    fun noAnswerIn3000MsIsTimeoutAndTheLaterAnswerIsNotReported() {
        // A 5000 ms delay puts the answer past the 3000 ms timeout.
        UserMessagingPlatform.answerDelayMs = 5000
        flow().requestConsent()
        idle(3000)
        assertEquals(listOf(TIMEOUT), results)
        // The late answer still lands and sets the consent status, yet the flow has already timed
        // out and adds nothing further.
        idle(2000)
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, UserMessagingPlatform.getConsentInformation(activity).consentStatus)
        assertEquals(listOf(TIMEOUT), results)
    }

    @Test
    fun aCheckAfterATimedOutRequestGetsItsResult() {
        UserMessagingPlatform.answerDelayMs = 5000
        val flow = flow()
        flow.requestConsent()
        // Idling 5000 ms lets both the timeout and the delayed answer of the first request pass.
        // The check that follows then gets an immediate answer, and outside the EEA that answer is
        // required false.
        idle(5000)
        UserMessagingPlatform.answerDelayMs = 0
        flow.requestConsentWithTimeout(check)
        idle(3000)
        assertEquals(listOf(TIMEOUT, "required false"), results)
    }

    @Test
    fun offlineDeviceFailsToLoad() {
        // A null active network makes the device look offline, so the form information cannot
        // load.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        flow().requestConsent()
        idle()
        assertEquals(listOf(FAILED_TO_LOAD), results)
    }

    @Test
    fun requiredFormIsShownAndAskedAgainWhileDenied() {
        UserMessagingPlatform.deviceInEea = true
        flow(formRequired = true).requestConsent()
        idle()
        // The negative button denies consent. Because consent is still denied, a new flow shows
        // the form again, and the positive button then grants it, which AdsConsent reports.
        answerForm(AlertDialog.BUTTON_NEGATIVE)
        flow(formRequired = true).requestConsent()
        idle()
        answerForm(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf(CONSENT_DENIED, CONSENT_GRANTED), results)
        assertTrue(AdsConsent.isGranted())
    }

    @Test
    fun checkWithTimeoutThenFormShownByPresenter() {
        UserMessagingPlatform.deviceInEea = true
        val flow = flow()
        // In the EEA the check reports required true. The form is then loaded and handed to the
        // presenter, whose callback turns the negative button into granted false; neither failure
        // callback is reached.
        flow.requestConsentWithTimeout(check)
        idle(3000)
        flow.requestConsentFormWithListener(object : ConsentFormListener {
            override fun onFormLoaded(presenter: ConsentFormPresenter) = presenter.show(object : ConsentFormCallback {
                override fun onResult(granted: Boolean) { results += "granted $granted" }
                override fun onFailure() { results += "show failed" }
            })
            override fun onFormFailed() { results += "load failed" }
        })
        idle()
        answerForm(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(listOf("required true", "granted false"), results)
    }

    @Test
    fun onlyTrustedViewLinksPassTheFilter() {
        // Building a flow is enough for the router's filter to apply. The assertions accept only
        // an ACTION_VIEW https link to the expected host and reject plain http, other hosts and
        // other actions.
        flow()
        val router = ExternalIntentRouter.getInstance()
        assertTrue(router.isAllowed(Intent(Intent.ACTION_VIEW, Uri.parse("https://gdpr.eu/cookies/"))))
        assertFalse(router.isAllowed(Intent(Intent.ACTION_VIEW, Uri.parse("http://gdpr.eu/cookies/"))))
        assertFalse(router.isAllowed(Intent(Intent.ACTION_VIEW, Uri.parse("https://tracker.example/"))))
        assertFalse(router.isAllowed(Intent(Intent.ACTION_VIEW, Uri.parse("https://unity.comics.example/"))))
        assertFalse(router.isAllowed(Intent(Intent.ACTION_SEND, Uri.parse("https://gdpr.eu/"))))
    }

    companion object {
        /** Outside the EEA, answering at once, with no form shown yet in this process. */
        fun resetConsentStandIn() {
            UserMessagingPlatform.deviceInEea = false
            UserMessagingPlatform.answerDelayMs = 0
            // formShown is read through a null receiver, so it is static. Reflection clears it so
            // that a form shown in one test does not change the next test.
            ConsentFlow::class.java.getDeclaredField("formShown").apply { isAccessible = true }.setBoolean(null, false)
        }

        /**
         * Advances the main looper clock by ms and runs whatever falls due; the default 0 runs
         * only what is already queued.
         */
        fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

        /**
         * Clicks a button on the most recently shown dialog, then idles so the flow's handlers run
         * before the assertions.
         */
        fun answerForm(button: Int) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
            idle()
        }
    }
}
