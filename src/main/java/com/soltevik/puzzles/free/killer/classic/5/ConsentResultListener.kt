/*
 * Handles the consent form's load result. Tracking starts if consent was granted or not required,
 * or was already obtained and is still granted. Processing then ends, and the stored listener is
 * notified and told whether UI is still needed.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import consentform.ConsentCallback
import consentform.ConsentStatus

import com.unity3d.player.UnityPlayer

import privacy.ConsentState

internal class ConsentResultListener : ConsentCallback {
    override fun onConsentResult(reason: ConsentStatus) {
        if ((reason == ConsentStatus.CONSENT_GRANTED) ||
            (reason == ConsentStatus.NOT_REQUIRED) ||
            (reason == ConsentStatus.ALREADY_OBTAINED && ConsentState.isGranted())) {
            ConsentManager.startAppsflyer(UnityPlayer.currentActivity)
        }
        ConsentManager.isInProcessing = false

        ConsentManager.consentListenerProxy?.onReceive()
        ConsentManager.consentListenerProxy?.onMenuItem(ConsentManager.shouldShowUi())
    }
}
