package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.purchase

/** Unity's side of purchase handling in tests: records the statuses it is told, in order. */
class RecordingStatusUpdater : UnityPurchaseStatusUpdater {
    val statuses = mutableListOf<String>()

    override fun ShowAd() { statuses += "ShowAd" }
    override fun OnCanceled() { statuses += "OnCanceled" }
    override fun OnPurchaseComplete() { statuses += "OnPurchaseComplete" }
    override fun OnPurchaseReadyToPurchase() { statuses += "OnPurchaseReadyToPurchase" }
    override fun OnPurchaseOpen() { statuses += "OnPurchaseOpen" }
    override fun OnPurchaseOpenError() { statuses += "OnPurchaseOpenError" }
}
