/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), whose servers tell where
 * the device is, whether consent is required and which form to show. It has no network: consent is
 * required only where the request's debug settings ask for the EEA geography (the debug menu's
 * DEBUG_CONSENT_FOR_EEA switch), else not required, unless a test places the device in the EEA or
 * makes the servers slow to answer. A device with no network gets an error, as from the real one.
 * Its forms are plain dialogs whose two buttons (Consent, Do not consent) store the answer where
 * TCF readers such as AdsConsent read it: the IABTCF keys in the default preferences.
 */
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import androidx.preference.PreferenceManager

object UserMessagingPlatform {
    /** What the servers would say: whether the device is in the EEA, and how long they take to answer. */
    @JvmField var deviceInEea = false
    @JvmField var answerDelayMs = 0L

    private val information = ConsentInformation()
    internal val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getConsentInformation(context: Context) = information

    @JvmStatic
    fun loadConsentForm(context: Context, onSuccess: OnConsentFormLoadSuccessListener, onFailure: OnConsentFormLoadFailureListener) {
        handler.post {
            when {
                !isOnline(context) -> onFailure.onConsentFormLoadFailure(FormError("No internet connection."))
                information.consentStatus == ConsentInformation.ConsentStatus.REQUIRED ||
                        information.consentStatus == ConsentInformation.ConsentStatus.OBTAINED ->
                    onSuccess.onConsentFormLoadSuccess(ConsentForm())
                else -> onFailure.onConsentFormLoadFailure(FormError("No available form."))
            }
        }
    }

    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, onDismissed: ConsentForm.OnConsentFormDismissedListener) {
        if (information.privacyOptionsRequirementStatus != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            onDismissed.onConsentFormDismissed(FormError("Privacy options form is not required."))
        } else {
            ConsentForm().show(activity, onDismissed)
        }
    }

    @Suppress("DEPRECATION")
    internal fun isOnline(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(form: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }
}

class ConsentInformation internal constructor() {
    var consentStatus = ConsentStatus.UNKNOWN
        internal set
    var privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN
        private set

    fun requestConsentInfoUpdate(
        activity: Activity,
        parameters: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    ) {
        if (!UserMessagingPlatform.isOnline(activity)) {
            UserMessagingPlatform.handler.post { onFailure.onConsentInfoUpdateFailure(FormError("No internet connection.")) }
            return
        }
        val inEea = UserMessagingPlatform.deviceInEea ||
                parameters.debugSettings?.geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
        val answered = PreferenceManager.getDefaultSharedPreferences(activity).contains(ConsentForm.PURPOSE_CONSENTS)
        UserMessagingPlatform.handler.postDelayed({
            consentStatus = when {
                !inEea -> ConsentStatus.NOT_REQUIRED
                answered -> ConsentStatus.OBTAINED
                else -> ConsentStatus.REQUIRED
            }
            privacyOptionsRequirementStatus =
                if (inEea) PrivacyOptionsRequirementStatus.REQUIRED else PrivacyOptionsRequirementStatus.NOT_REQUIRED
            onSuccess.onConsentInfoUpdateSuccess()
        }, UserMessagingPlatform.answerDelayMs)
    }

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

class ConsentRequestParameters private constructor(internal val debugSettings: ConsentDebugSettings?) {
    class Builder {
        private var debugSettings: ConsentDebugSettings? = null

        fun setTagForUnderAgeOfConsent(underAge: Boolean) = this

        fun setConsentDebugSettings(settings: ConsentDebugSettings) = apply { debugSettings = settings }

        fun build() = ConsentRequestParameters(debugSettings)
    }
}

class ConsentDebugSettings private constructor(internal val geography: DebugGeography?) {
    enum class DebugGeography { DEBUG_GEOGRAPHY_EEA }

    class Builder(context: Context) {
        private var geography: DebugGeography? = null

        fun addTestDeviceHashedId(hashedId: String) = this

        fun setDebugGeography(geography: DebugGeography) = apply { this.geography = geography }

        fun build() = ConsentDebugSettings(geography)
    }
}

class FormError(val message: String)

class ConsentForm internal constructor() {
    fun show(activity: Activity, onDismissed: OnConsentFormDismissedListener) {
        AlertDialog.Builder(activity)
            .setTitle("Your privacy")
            .setMessage("This app and its partners would like to use your data to show ads that suit you.")
            .setCancelable(false)
            .setPositiveButton("Consent") { _, _ -> answer(activity, true, onDismissed) }
            .setNegativeButton("Do not consent") { _, _ -> answer(activity, false, onDismissed) }
            .show()
    }

    private fun answer(context: Context, granted: Boolean, onDismissed: OnConsentFormDismissedListener) {
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putInt("IABTCF_gdprApplies", 1)
            putString(PURPOSE_CONSENTS, (if (granted) "1" else "0").repeat(11))
        }
        UserMessagingPlatform.getConsentInformation(context).consentStatus = ConsentInformation.ConsentStatus.OBTAINED
        onDismissed.onConsentFormDismissed(null)
    }

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }

    internal companion object {
        const val PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
    }
}
