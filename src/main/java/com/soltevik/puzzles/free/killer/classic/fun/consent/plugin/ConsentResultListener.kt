/*
 * Handles the consent form's load result. Tracking starts if consent was granted or not required,
 * or was already obtained and is still granted. Processing then ends, and the stored listener is
 * notified and told whether UI is still needed.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import adconsent.AdsConsent
import app.consent.ConsentFlowListener
import app.consent.ConsentResult

import com.unity3d.player.UnityPlayer

internal class ConsentResultListener : ConsentFlowListener {
    override fun onResult(reason: ConsentResult) {
        if ((reason == ConsentResult.CONSENT_GRANTED) ||
            (reason == ConsentResult.NOT_REQUIRED) ||
            (reason == ConsentResult.ALREADY_OBTAINED && AdsConsent.isGranted())) {
            ConsentManager.startAppsflyer(UnityPlayer.currentActivity)
        }
        ConsentManager.isInProcessing = false

        ConsentManager.consentListenerProxy?.onReceive()
        ConsentManager.consentListenerProxy?.onMenuItem(ConsentManager.shouldShowUi())
    }
}
