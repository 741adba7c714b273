/*
 * Callbacks Unity implements; InAppPurchaseHandler invokes one of them for each posted
 * PurchaseStatus.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.purchase

import androidx.annotation.Keep

@Keep
interface UnityPurchaseStatusUpdater {
    fun ShowAd()
    fun OnCanceled()
    fun OnPurchaseComplete()
    fun OnPurchaseReadyToPurchase()
    fun OnPurchaseOpen()
    fun OnPurchaseOpenError()
}
