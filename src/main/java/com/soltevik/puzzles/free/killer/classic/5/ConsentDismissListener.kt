/*
 * Ends processing when the form closes and passes the user's choice on, which starts or stops
 * tracking.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import consentform.ConsentDismissCallback

import com.unity3d.player.UnityPlayer

internal class ConsentDismissListener : ConsentDismissCallback {
    override fun onDismiss(consented: Boolean) {
        ConsentManager.isInProcessing = false
        ConsentManager.onConsentDialogDismissed(consented, UnityPlayer.currentActivity)
    }
}
