/*
 * Declares two string properties naming the dialog and screen that are currently open.
 */
package com.soltevik.puzzles.free.killer.classic.`7fun`.helper

import androidx.annotation.Keep

@Keep
interface CurrentScreenCallback {
    val currentOpenedDialog: String

    val currentOpenedScreen: String
}
