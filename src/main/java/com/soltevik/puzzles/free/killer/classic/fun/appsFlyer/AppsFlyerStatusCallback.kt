package com.soltevik.puzzles.free.killer.classic.`fun`.appsFlyer

import androidx.annotation.Keep

@Keep
interface AppsFlyerStatusCallback {
    /**
     * Gets "Organic", "Non-organic" or, when AppsFlyer gives no status, "Default".
     */
    fun onStatusUpdate(status: String)
}
