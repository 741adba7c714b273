/*
 * The callbacks of ConsentFlow and ConsentFormPresenter.
 */
package app.consent

/** Hears how requestConsent ended. */
fun interface ConsentFlowListener {
    fun onResult(reason: ConsentResult)
}

/** Hears the answer given in the privacy-options form, or that the form could not be shown. */
interface PrivacyOptionsCallback {
    fun onResult(consented: Boolean)

    fun onFailure()
}

/** Hears whether requestConsentWithTimeout found consent required, or that it took too long. */
interface ConsentCheckListener {
    fun onResult(required: Boolean)

    fun onTimeout()
}

/** Gets the loaded consent form to show, or hears that it could not be loaded. */
interface ConsentFormListener {
    fun onFormLoaded(presenter: ConsentFormPresenter)

    fun onFormFailed()
}

/** Hears the answer given in a consent form that ConsentFormPresenter showed, or its failure. */
interface ConsentFormCallback {
    fun onResult(granted: Boolean)

    fun onFailure()
}
