/*
 * The filters that decide which outside intents, such as links from the library's forms, may be
 * opened: an intent is allowed when any registered filter allows it.
 */
package com.zenrolio.foundation.android

import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

fun interface IntentFilterCallback {
    fun shouldAllow(intent: Intent): Boolean
}

class ExternalIntentRouter private constructor() {
    private val filters = CopyOnWriteArrayList<IntentFilterCallback>()

    fun addIntentFilter(filter: IntentFilterCallback) {
        filters.add(filter)
    }

    fun isAllowed(intent: Intent): Boolean = filters.any { it.shouldAllow(intent) }

    companion object {
        private val instance = ExternalIntentRouter()

        @JvmStatic
        fun getInstance() = instance
    }
}
