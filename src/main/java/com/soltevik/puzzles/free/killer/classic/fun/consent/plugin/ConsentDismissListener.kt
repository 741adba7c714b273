/*
 * Ends processing when the form closes and passes the user's choice on, which starts or stops
 * tracking.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import app.consent.PrivacyOptionsCallback

import com.unity3d.player.UnityPlayer

internal class ConsentDismissListener : PrivacyOptionsCallback {
    override fun onResult(consented: Boolean) {
        ConsentManager.isInProcessing = false
        ConsentManager.onConsentDialogDismissed(consented, UnityPlayer.currentActivity)
    }

    override fun onFailure() {
        ConsentManager.isInProcessing = false
    }
}
