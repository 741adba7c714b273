/*
 * Single-method callback that the ad initializer invokes when its SDK setup calls back.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin

import androidx.annotation.Keep

@Keep
interface AdInitializerListener {

    fun onInitialized()
}
