/*
 * Runs a one-time consent form on the main thread for the Unity host, then turns AppsFlyer
 * tracking and purchase observation on or off from the result. request stores the listener and
 * loads a ConsentDialog; show then displays it. isInProcessing stays true until
 * ConsentResultListener or ConsentDismissListener clears it. The purchase client is built from the
 * current Unity activity the first time tracking starts or stops.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import app.consent.ConsentFlow

import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import com.soltevik.puzzles.free.killer.classic.`fun`.appsFlyer.AppsFlyer
import com.unity3d.player.UnityPlayer

@Keep
object ConsentManager {
    private val afPurchaseClient: PurchaseClient by lazy {
        PurchaseClient.Builder(UnityPlayer.currentActivity, Store.GOOGLE)
            .logSubscriptions(true)
            .autoLogInApps(true)
            .build()
    }

    var isInProcessing: Boolean = false
        internal set
    private var requested: Boolean = false

    internal var consentListenerProxy: ConsentListener? = null
    private var consent: ConsentFlow? = null

    @JvmStatic
    fun request(listener: ConsentListener) {
        // Later calls return at once, so only the first listener is ever stored.
        if (requested) return
        requested = true

        // Run on the main thread
        Handler(Looper.getMainLooper()).postDelayed({
            consentListenerProxy = listener
            consent = ConsentDialog(UnityPlayer.currentActivity, ConsentResultListener())
            consent?.requestConsent()
        }, 0L)
    }

    @JvmStatic
    fun shouldShowUi(): Boolean {
        // False until request's posted block has created the dialog.
        return consent?.isPrivacyOptionsRequired() ?: false
    }

    @JvmStatic
    fun show() {
        isInProcessing = true

        // Run on the main thread
        Handler(Looper.getMainLooper()).postDelayed({
            consent?.showPrivacyOptionsForm(ConsentDismissListener())
        }, 0L)
    }

    internal fun startAppsflyer(context: Context) {
        AppsFlyer.start(context)
        afPurchaseClient.startObservingTransactions()
    }

    private fun stopAppsflyer(context: Context) {
        afPurchaseClient.stopObservingTransactions()
        AppsFlyer.stop(context)
    }

    fun onConsentDialogDismissed(consented: Boolean, context: Context) {
        if (consented) startAppsflyer(context)
        else stopAppsflyer(context)
    }
}
