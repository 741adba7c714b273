/*
 * Unity's side of the consent request: told once the consent step is over, then whether the
 * privacy-options entry belongs in its menu.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import androidx.annotation.Keep

@Keep
interface ConsentListener {
    fun onReceive()

    fun onMenuItem(show: Boolean)
}
