/*
 * Runs the consent sequence for one activity. requestConsent starts a consent-info update under a
 * 3-second main-thread timer. Depending on the status, it either reports a ConsentResult or loads
 * and shows the form, then initializes the ad SDK. The timer and network retries share one
 * handler, and each outcome clears that handler before it reports, while timedOut decides which
 * late outcomes still reach the listener. A failed load registers a network callback that retries
 * silently. Lifecycle stop cancels pending work, and start shows a form that loaded but was never
 * shown.
 */
package app.consent

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.core.content.getSystemService
import androidx.lifecycle.Lifecycle
import app.mainthread.MainThread
import com.zenrolio.androidx.lifecycle.doOnDestroy
import com.zenrolio.androidx.lifecycle.doOnStart
import com.zenrolio.androidx.lifecycle.doOnStop
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.ExternalIntentRouter
import com.zenrolio.foundation.android.IntentFilterCallback
import com.zenrolio.foundation.android.debug.DebugMenu
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import adconsent.AdsConsent
import adsdk.AdSdkInitializer
import analytics.AnalyticsLogger
import config.ApplicationSettings
import kotlin.time.TimeSource

/**
 * Open so subclasses can override isPrivacyFormRequired, the only open member.
 */
public open class ConsentFlow(
    private val activity: Activity,
    lifecycle: Lifecycle,
    private val flowListener: ConsentFlowListener,
) {

    /**
     * Takes the lifecycle from the activity itself, so the start, stop and destroy hooks follow
     * that activity.
     */
    public constructor(activity: ComponentActivity, listener: ConsentFlowListener) :
            this(activity, activity.lifecycle, listener)

    /**
     * Obtained with the application delegate instead of the activity.
     */
    private val consentInformation = UserMessagingPlatform.getConsentInformation(
        ApplicationDelegateBase.getInstance()
    )

    /**
     * Set when a form loads and cleared when it is dismissed; a non-null value at start means a
     * loaded form is still waiting to be shown.
     */
    private var consentForm: ConsentForm? = null

    /**
     * Makes requestConsent one-shot per instance.
     */
    private var requested = false

    /**
     * Read with !! when a form finishes loading, so loadConsentInfo or requestConsentWithTimeout
     * must run before any form is requested, including through requestConsentFormWithListener.
     */
    private var startTime: TimeSource.Monotonic.ValueTimeMark? = null

    /**
     * Runs timeouts and network retries on the main thread; removeCallbacksAndMessages(null) drops
     * every pending item, including a timeout that has not fired yet.
     */
    private val handler = Handler(MainThread.mainLooper)

    /**
     * Set once the listener is considered notified; later outcomes are then logged or kept without
     * another listener call. Each request with a timeout clears it for its own listener.
     */
    private var timedOut = false

    private val state = ConsentState()

    /**
     * Lets unregisterNetworkCallback run only after a registration succeeded.
     */
    private var callbackRegistered = false

    /**
     * Never reset, so the retry cap holds for the whole lifetime of the instance.
     */
    private var retryCount = 0

    /**
     * When true, the next start skips showing the form once and then clears it.
     */
    private var resumeSkipped = false

    // Retries the consent info request (at most 3 times) once the network comes back.
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        // Called off the main thread, so the work is posted to the main-looper handler.
        override fun onAvailable(network: Network) {
            handler.post {
                // Unregistering first means one failure leads to at most one retry; a retry that
                // fails again registers the callback anew.
                unregisterNetworkCallback()
                // Counted before the check: availabilities 1 to 3 retry, and from the fourth on
                // the callback is only removed.
                retryCount++
                if (retryCount <= 3) {
                    loadConsentInfo(useTimeout = false)
                }
            }
        }
    }

    init {
        lifecycle.doOnStart {
            onLifecycleStart()
        }
        lifecycle.doOnStop {
            onLifecycleStop()
        }
        // A load that fails after stop registers the network callback again; it goes at destroy.
        lifecycle.doOnDestroy {
            unregisterNetworkCallback()
        }
    }

    /**
     * Returning true lets an OBTAINED status with ads consent not granted show the form again, and
     * makes each dismissal record an attempt.
     */
    public open fun isPrivacyFormRequired(): Boolean = false

    /**
     * False for every other status, including the value before any info update has finished.
     */
    public fun isPrivacyOptionsRequired(): Boolean {
        return consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    public fun showPrivacyOptionsForm(callback: PrivacyOptionsCallback?) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError ->
            onPrivacyOptionsResult(callback, formError)
        }
    }

    /**
     * On error, the ad SDK is not initialized; on success, the grant is reported before
     * initialization.
     */
    private fun onPrivacyOptionsResult(callback: PrivacyOptionsCallback?, formError: FormError?) {
        if (formError != null) {
            AnalyticsLogger.logEvent(ConsentEvents.privacyOptionsFormFailed(formError.message))
            callback?.onFailure()
            return
        }
        callback?.onResult(AdsConsent.isGranted())
        AdSdkInitializer.initialize()
    }

    /**
     * For example, a form that loads after the timeout is stored but not shown; the next start
     * shows it with source "after". formShown is process-wide, so a form shown by any instance
     * blocks this.
     */
    private fun onLifecycleStart() {
        if (!formShown) {
            if (consentForm != null) {
                if (!resumeSkipped) {
                    showForm("after")
                }
                resumeSkipped = false
            }
        }
    }

    /**
     * Dropping the pending timeout here means a stopped activity never gets TIMEOUT for a request
     * still in flight.
     */
    private fun onLifecycleStop() {
        handler.removeCallbacksAndMessages(null)
        unregisterNetworkCallback()
    }

    private fun createRequestParameters(): ConsentRequestParameters {
        // Debug geography is applied only when the debug menu is unlocked and the saved setting is
        // on; it then forces EEA behaviour for this device's hashed id.
        val isDebugEnabled = DebugMenu.isUnlocked &&
                ApplicationSettings().getBoolean("DEBUG_CONSENT_FOR_EEA", false)

        return ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .apply {
                if (isDebugEnabled) {
                    setConsentDebugSettings(
                        ConsentDebugSettings.Builder(activity)
                            .addTestDeviceHashedId(DebugMenu.getDeviceIdHash())
                            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                            .build()
                    )
                }
            }.build()
    }

    private fun loadConsentInfo(useTimeout: Boolean) {
        startTime = TimeSource.Monotonic.markNow()
        // With a timeout, the listener gets TIMEOUT after 3000 ms unless an outcome clears the
        // handler first.
        if (useTimeout) {
            timedOut = false
            handler.postDelayed({
                timedOut = true
                flowListener.onResult(ConsentResult.TIMEOUT)
            }, 3000L)
        } else {
            // Retries run silently: the listener has already been notified.
            timedOut = true
        }
        AnalyticsLogger.logEvent(ConsentEvents.consentInfoRequested(state.attempts))
        // Used to time the info update; startTime times the later form load from the same moment.
        val startMark = TimeSource.Monotonic.markNow()
        requestInfoUpdate(consentInformation, activity, createRequestParameters(),
            { onConsentInfoUpdated(startMark) },
            { error -> handleInfoUpdateError(error) }
        )
    }

    /**
     * Routes on the status just fetched.
     */
    private fun onConsentInfoUpdated(startMark: TimeSource.Monotonic.ValueTimeMark) {
        AnalyticsLogger.logEvent(ConsentEvents.consentInfoLoaded(startMark.elapsedNow(), state.attempts))
        when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED -> {
                // Runs even after a timeout, and it does not cancel the timer, so the 3 seconds
                // cover both the info update and the form load.
                requestConsentForm()
            }

            ConsentInformation.ConsentStatus.OBTAINED -> {
                if (!timedOut) {
                    // Within time, the form is loaded again only when ads consent is missing, the
                    // subclass requires the privacy form and state still allows showing it.
                    if (!AdsConsent.isGranted() && isPrivacyFormRequired() && state.canShowForm()) {
                        requestConsentForm()
                    } else {
                        handler.removeCallbacksAndMessages(null)
                        flowListener.onResult(ConsentResult.ALREADY_OBTAINED)
                    }
                }
            }

            else -> {
                if (!timedOut) {
                    handler.removeCallbacksAndMessages(null)
                    flowListener.onResult(ConsentResult.NOT_REQUIRED)
                }
                // Runs whether or not the listener is still notified.
                AdSdkInitializer.initialize()
            }
        }
    }

    /**
     * The network callback is registered even after a timeout, so a late failure still gets
     * retries.
     */
    private fun handleInfoUpdateError(error: FormError) {
        AnalyticsLogger.logEvent(ConsentEvents.consentInfoLoadFailed(state.attempts))
        if (!timedOut) {
            handler.removeCallbacksAndMessages(null)
            flowListener.onResult(ConsentResult.FAILED_TO_LOAD)
        }
        registerNetworkCallback()
    }

    private fun requestConsentForm() {
        AnalyticsLogger.logEvent(ConsentEvents.consentFormRequested(state.attempts))
        loadConsentForm(activity, { form ->
            onFormLoaded(form)
        }, { error ->
            onFormLoadFailed(error)
        })
    }

    private fun onFormLoaded(form: ConsentForm) {
        AnalyticsLogger.logEvent(ConsentEvents.consentFormLoaded(startTime!!.elapsedNow(), state.attempts))
        // Stored before the timeout check so that a late form can be shown on the next start.
        consentForm = form
        if (!timedOut) {
            handler.removeCallbacksAndMessages(null)
            showForm("before")
        }
    }

    private fun onFormLoadFailed(error: FormError) {
        AnalyticsLogger.logEvent(ConsentEvents.consentFormLoadFailed(state.attempts))
        if (!timedOut) {
            handler.removeCallbacksAndMessages(null)
            flowListener.onResult(ConsentResult.FAILED_TO_LOAD)
        }
        registerNetworkCallback()
    }

    /**
     * Loads a separate form and hands it to the caller. It leaves consentForm, timedOut and the
     * handler untouched, and wraps the form with the current attempt count.
     */
    public fun requestConsentFormWithListener(listener: ConsentFormListener) {
        AnalyticsLogger.logEvent(ConsentEvents.consentFormRequested(state.attempts))
        loadConsentForm(activity, { form ->
            AnalyticsLogger.logEvent(ConsentEvents.consentFormLoaded(startTime!!.elapsedNow(), state.attempts))
            listener.onFormLoaded(ConsentFormPresenter(activity, form, state.attempts))
        }, { error ->
            AnalyticsLogger.logEvent(ConsentEvents.consentFormLoadFailed(state.attempts))
            listener.onFormFailed()
        })
    }

    private fun registerNetworkCallback() {
        // Throws if the system service is unavailable; only the registration call itself is
        // guarded.
        val connectivityManager =
            activity.getSystemService<ConnectivityManager>() ?: throw IllegalStateException(
                "The service ${ConnectivityManager::class.java.simpleName} could not be retrieved."
            )

        try {
            // The request uses the builder defaults. A matching network that is already up gets
            // onAvailable soon after registration, so a retry can follow at once.
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback
            )
            callbackRegistered = true
        } catch (e: Exception) {
            // Registration failures are ignored; no retry will happen.
        }
    }

    private fun unregisterNetworkCallback() {
        if (!callbackRegistered) {
            return
        }
        // Cleared before the call, so repeated calls, as from stop and destroy, do nothing.
        callbackRegistered = false

        val connectivityManager =
            activity.getSystemService<ConnectivityManager>() ?: throw IllegalStateException(
                "The service ${ConnectivityManager::class.java.simpleName} could not be retrieved."
            )

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            // Ignored: the callback may already be unregistered.
        }
    }

    private fun requestInfoUpdate(
        consentInformation: ConsentInformation,
        activity: Activity,
        parameters: ConsentRequestParameters,
        onSuccess: () -> Unit,
        onFailure: (FormError) -> Unit,
    ) {
        consentInformation.requestConsentInfoUpdate(activity, parameters, { onSuccess() }) {
            // The UMP error is asserted non-null with !!.
            onFailure(it!!)
        }
    }

    private fun loadConsentForm(
        activity: Activity,
        onSuccess: (ConsentForm) -> Unit,
        onFailure: (FormError) -> Unit,
    ) {
        // Both the loaded form and the error are asserted non-null.
        UserMessagingPlatform.loadConsentForm(activity, { onSuccess(it!!) }, { onFailure(it!!) })
    }

    private fun showForm(source: String) {
        val form = consentForm
        // No stored form, as after a dismissal, gives FAILED_TO_SHOW.
        if (form == null) {
            flowListener.onResult(ConsentResult.FAILED_TO_SHOW)
            return
        }

        AnalyticsLogger.logEvent(ConsentEvents.consentFormShowing(source, state.attempts))
        // If a form was already shown in this process and ads consent is granted, the flow reports
        // CONSENT_GRANTED without showing the form.
        if (formShown && AdsConsent.isGranted()) {
            flowListener.onResult(ConsentResult.CONSENT_GRANTED)
            return
        }

        form.show(activity) { error ->
            onFormDismissed(error)
        }
    }

    private fun onFormDismissed(error: FormError?) {
        // Cleared first, so a later start does not show the same form again.
        consentForm = null
        if (error != null) {
            AnalyticsLogger.logEvent(ConsentEvents.consentFormShowFailed(state.attempts))
            // A show error returns before formShown is set and before the ad SDK is initialized.
            flowListener.onResult(ConsentResult.FAILED_TO_SHOW)
            return
        }

        if (isPrivacyFormRequired()) {
            // Only recorded when the subclass requires the privacy form.
            state.recordAttempt()
        }

        formShown = true

        val granted = AdsConsent.isGranted()
        // Logs the count minus one, next to the attempt just recorded.
        AnalyticsLogger.logEvent(ConsentEvents.consentFormResult(granted, state.attempts - 1))
        flowListener.onResult(if (granted) {
            ConsentResult.CONSENT_GRANTED
        } else {
            ConsentResult.CONSENT_DENIED
        })

        AdSdkInitializer.initialize()
    }

    /**
     * A second call, while the first is running or after it, only reports ALREADY_REQUESTED.
     */
    public fun requestConsent() {
        if (requested) {
            flowListener.onResult(ConsentResult.ALREADY_REQUESTED)
            return
        }
        requested = true
        loadConsentInfo(true)
    }

    /**
     * Only reports whether the status is REQUIRED, with false on failure and onTimeout after 3000
     * ms. It loads no form, registers no network callback, and shares timedOut and the handler
     * with loadConsentInfo.
     */
    public fun requestConsentWithTimeout(listener: ConsentCheckListener) {
        timedOut = false
        handler.postDelayed({
            timedOut = true
            listener.onTimeout()
        }, 3000L)

        AnalyticsLogger.logEvent(ConsentEvents.consentInfoRequested(state.attempts))
        val mark = TimeSource.Monotonic.markNow()
        startTime = mark

        requestInfoUpdate(consentInformation, activity, createRequestParameters(), {
            AnalyticsLogger.logEvent(ConsentEvents.consentInfoLoaded(mark.elapsedNow(), state.attempts))
            if (!timedOut) {
                handler.removeCallbacksAndMessages(null)
                listener.onResult(consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED)
            }
        }) { error ->
            AnalyticsLogger.logEvent(ConsentEvents.consentInfoLoadFailed(state.attempts))
            if (!timedOut) {
                handler.removeCallbacksAndMessages(null)
                listener.onResult(false)
            }
        }
    }

    public companion object {
        /**
         * Held in the companion, so it is shared by every instance in the process.
         */
        private var formShown = false

        /**
         * trustedUrls is declared below this block but is read only when shouldAllow runs, by
         * which time it is initialized.
         */
        init {
            DebugMenu.addKeyedActionItem(DebugMenu.adsCategory, "Consent form as in the EEA", "DEBUG_CONSENT_FOR_EEA")

            // Lets links from the consent forms open only when they point to a trusted site.
            ExternalIntentRouter.getInstance()
                .addIntentFilter(object : IntentFilterCallback {
                    // Any intent that is not ACTION_VIEW, or has no data, is refused.
                    override fun shouldAllow(intent: Intent): Boolean {
                        if (intent.action != Intent.ACTION_VIEW || intent.data == null) {
                            return false
                        }

                        val url = intent.data.toString()
                        // Prefix match on the full URL string that ends where the entry ends or at
                        // a '/', '?' or '#', so scheme and host must match an entry exactly, e.g.
                        // http and https differ, and a longer host or user-info does not pass.
                        return trustedUrls.any { url.startsWith(it) && url.getOrNull(it.length) in listOf(null, '/', '?', '#') }
                    }
                })
        }

        private val trustedUrls = listOf(
            "https://policies.google.com",
            "https://www.facebook.com",
            "https://advertising.amazon.com",
            "https://amazon.co.uk",
            "https://www.amazon.co.uk",
            "https://www.applovin.com",
            "https://developers.is.com/ironsource-mobile",
            "https://unity.com",
            "https://www.inmobi.com",
            "https://www.digitalturbine.com",
            "https://www.smaato.com",
            "https://vungle.com",
            "https://www.pangleglobal.com",
            "https://www.magnite.com",
            "https://www.mobfox.com",
            "https://www.mintegral.com",
            "https://triplelift.com",
            "https://pubnative.net",
            "https://pubmatic.com",
            "https://www.openx.com",
            "https://www.criteo.com",
            "https://business.safety.google",
            "https://www.verizon.com",
            "https://www.mopub.com",
            "https://gdpr.eu",
            "https://unity3d.com",
            "https://liftoff.io",
            "https://partner.oceanengine.com",
            "https://developers.ironsrc.com",
            "https://www.developer.example",
            "http://policy.first-app.example",
            "http://policy.second-app.example",
            "https://publisher.example",
            "https://app.box.com",
            "https://www.publisher.example"
        )
    }
}
