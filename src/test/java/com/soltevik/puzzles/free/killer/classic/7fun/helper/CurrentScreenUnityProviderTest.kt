/*
 * Checks that, after OnUnityPaused(true), CurrentScreenUnityProvider initialised with a callback
 * returns that callback's screen and dialog names as currentScreen and currentDialog.
 */
package com.soltevik.puzzles.free.killer.classic.`7fun`.helper

import org.junit.Assert.assertEquals
import org.junit.Test

class CurrentScreenUnityProviderTest {
    @Test
    fun screenAndDialogComeFromUnityOnceInitialised() {
        UnityLoadedHelper.OnUnityPaused(true)
        CurrentScreenUnityProvider.init(object : CurrentScreenCallback {
            override val currentOpenedDialog = "PauseDialog"
            override val currentOpenedScreen = "GameScreen"
        })

        assertEquals("GameScreen" to "PauseDialog", CurrentScreenUnityProvider.currentScreen to CurrentScreenUnityProvider.currentDialog)
    }
}
