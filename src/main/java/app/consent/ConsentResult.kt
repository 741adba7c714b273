package app.consent

/** How a consent request ended, as ConsentFlowListener hears it. */
enum class ConsentResult {
    TIMEOUT,
    ALREADY_REQUESTED,
    ALREADY_OBTAINED,
    NOT_REQUIRED,
    FAILED_TO_LOAD,
    FAILED_TO_SHOW,
    CONSENT_GRANTED,
    CONSENT_DENIED,
}
