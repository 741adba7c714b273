/*
 * Turns calls that carry plain strings into analytics reports. Errors become a Throwable with a
 * rebuilt stack trace. Event parameters are decoded from JSON. User properties go straight to the
 * application's analytics logger.
 */
package com.soltevik.puzzles.free.killer.classic.`7fun`.logger

import androidx.annotation.Keep

import analytics.AnalyticsLogger

import com.zenrolio.foundation.android.ApplicationDelegateBase

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Keep
object LoggerPlugin {

    @JvmStatic
    fun LogError(message: String, stackTrace: String) {
        val error = generateException(message, stackTrace)
        AnalyticsLogger.logException(error)
    }

    @JvmStatic
    fun LogEvent(event: String, parameters: String) {
        // An empty string selects the overload without parameters, so no JSON is parsed. Any other
        // value must be a JSON object whose values are all strings, or decoding throws.
        if (parameters.isEmpty()) {
            logEventInternal(event)
        } else {
            val parametersMap = Json.decodeFromString<Map<String, String>>(parameters)
            logEventInternal(event, parametersMap)
        }
    }

    @JvmStatic
    fun LogUserProperty(property: String, parameter: String) {
        ApplicationDelegateBase.getAnalyticsLogger().c(property, parameter)
    }

    private fun generateException(message: String, stackTrace: String): Throwable {
        // Each line becomes one frame, so "a\nb" gives two frames, and a trailing newline adds a
        // frame with an empty method name.
        val rows = stackTrace.split('\n')
        val formattedRows = rows.map {
            it.removeSuffix("(at <00000000000000000000000000000000>:0)")
        }
        val stackTraceElements = formattedRows.map {
            StackTraceElement("EmptyClass", it, "EmptyFile", 0)
        }
        val elements = stackTraceElements.toTypedArray()
        return Throwable("Unity Library: $message").apply { this.stackTrace = elements }
    }

    private fun logEventInternal(event: String, parameters: Map<String,String>) {
        AnalyticsLogger.logEvent(event) {
            for (parameter in parameters) {
                val createdParameter = createParameter(parameter.key, parameter.value)
                addParameter(createdParameter)
            }
        }
    }

    private fun logEventInternal(event: String) {
        AnalyticsLogger.logEvent(event)
    }
}
