/*
 * Shows an already loaded consent form, logging with source "explicit" and the attempt count fixed
 * when it was created. On dismissal it reports the grant and initializes the ad SDK; a show error
 * only reports failure.
 */
package app.consent

import android.app.Activity
import com.google.android.ump.ConsentForm
import adconsent.AdsConsent
import adsdk.AdSdkInitializer
import analytics.AnalyticsLogger

class ConsentFormPresenter(
    private val activity: Activity,
    private val form: ConsentForm,
    private val attemptCount: Int,
) {

    fun show(callback: ConsentFormCallback? = null) {
        AnalyticsLogger.logEvent(ConsentEvents.consentFormShowing("explicit", attemptCount))

        // The callback is optional; with null, only logging and SDK initialization happen.
        form.show(activity) { formError ->
            if (formError != null) {
                AnalyticsLogger.logEvent(ConsentEvents.consentFormShowFailed(attemptCount))
                callback?.onFailure()
                return@show
            }

            val isGranted = AdsConsent.isGranted()
            AnalyticsLogger.logEvent(ConsentEvents.consentFormResult(isGranted, attemptCount))
            callback?.onResult(isGranted)
            AdSdkInitializer.initialize()
        }
    }
}
