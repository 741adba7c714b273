/*
 * Entry points for Unity code to log analytics events, user properties and errors. Event
 * parameters arrive as a JSON object of string values and are added to the event one by one.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.logger

import androidx.annotation.Keep

import com.zenrolio.foundation.android.ApplicationDelegateBase

import kotlinx.serialization.json.Json

import analytics.AnalyticsLogger.logEvent
import analytics.AnalyticsLogger.logException

@Keep
object LoggerPlugin {

    @JvmStatic
    fun LogEvent(event: String, parameters: String) {
        // An empty string means no parameters. Any other text must decode as a flat
        // string-to-string map, or decoding throws.
        if (parameters.isEmpty()) {
            logEventInternal(event)
        } else {
            val parameterMap = Json.decodeFromString<Map<String, String>>(parameters)
            logEventInternal(event, parameterMap)
        }
    }

    @JvmStatic
    fun LogUserProperty(property: String, parameter: String) {
        ApplicationDelegateBase.getAnalyticsLogger().setUserProperty(property, parameter)
    }

    @JvmStatic
    fun LogError(message: String, stackTrace: String) {
        logException(generateException(message, stackTrace))
    }

    private fun generateException(message: String, stackTraceAsString: String): Throwable {
        val emptyCoroutineStackTrace = "(at <00000000000000000000000000000000>:0)"
        // Each line of the Unity trace becomes one frame whose method name holds the whole line,
        // with fixed class and file names and line zero. A trailing empty coroutine marker is
        // removed from each line first.
        val stackTrace = stackTraceAsString
            .split('\n')
            .map { it.removeSuffix(emptyCoroutineStackTrace) }
            .map { element ->
                StackTraceElement(
                    /*Class*/ "EmptyClass",
                    /*Method*/ element,
                    /*File*/ "EmptyFile",
                    /*Line*/ 0
                )
            }
            .toTypedArray()

        return Throwable("Unity Library: $message").apply {
            setStackTrace(stackTrace)
        }
    }

    private fun logEventInternal(event: String) {
        logEvent(event)
    }

    private fun logEventInternal(event: String, parameters: Map<String, String>) {
        logEvent(event) {
            for (parameter in parameters) {
                add(parameter.key hasValue parameter.value)
            }
        }
    }
}
