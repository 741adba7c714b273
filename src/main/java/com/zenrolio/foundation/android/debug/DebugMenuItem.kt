package com.zenrolio.foundation.android.debug

/** A row of the debug menu: a switch kept under a key, or a row that reacts to a click. */
sealed class DebugMenuItem(val title: String, val summary: String?) {
    class ActionMenuItem(
        title: String,
        summary: String?,
        val key: String,
        val handler: DebugMenu.ActionHandler?,
    ) : DebugMenuItem(title, summary)

    class PreferenceMenuItem(
        title: String,
        summary: String?,
        val handler: DebugMenu.PreferenceClickListener?,
    ) : DebugMenuItem(title, summary)
}
