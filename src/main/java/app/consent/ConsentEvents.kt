/*
 * The analytics events of the consent flow. Each names its step and carries the form attempt it
 * belongs to; loads also carry how long they took, as a range.
 */
package app.consent

import analytics.DurationFormatter
import analytics.Event
import analytics.Param
import analytics.SimpleEvent
import kotlin.time.Duration

object ConsentEvents {
    fun privacyOptionsFormFailed(message: String): Event =
        SimpleEvent("PrivacyOptionsFormFailed", Param("message", message))

    fun consentInfoRequested(attempt: Int) = event("ConsentInfoRequested", attempt)

    fun consentInfoLoaded(elapsed: Duration, attempt: Int) = event("ConsentInfoLoaded", attempt, timeRange(elapsed))

    fun consentInfoLoadFailed(attempt: Int) = event("ConsentInfoLoadFailed", attempt)

    fun consentFormRequested(attempt: Int) = event("ConsentFormRequested", attempt)

    fun consentFormLoaded(elapsed: Duration, attempt: Int) = event("ConsentFormLoaded", attempt, timeRange(elapsed))

    fun consentFormLoadFailed(attempt: Int) = event("ConsentFormLoadFailed", attempt)

    /** source is "before" (first result), "after" (shown on a later start) or "explicit" (by the caller). */
    fun consentFormShowing(source: String, attempt: Int) = event("ConsentFormShowing", attempt, Param("source", source))

    fun consentFormShowFailed(attempt: Int) = event("ConsentFormShowFailed", attempt)

    fun consentFormResult(granted: Boolean, attempt: Int) =
        event("ConsentFormResult", attempt, Param("granted", granted.toString()))

    private fun timeRange(elapsed: Duration) = Param("timeRange", DurationFormatter.format(elapsed.inWholeMilliseconds))

    private fun event(name: String, attempt: Int, vararg parameters: Param): Event =
        SimpleEvent(name, Param("attempt", attempt.toString()), *parameters)
}
