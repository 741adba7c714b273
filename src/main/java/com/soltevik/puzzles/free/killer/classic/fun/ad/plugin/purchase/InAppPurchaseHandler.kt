/*
 * Bridges a billing client and the ad initializer to Unity. initializeInAppPurchase connects on
 * the main thread, and its listener routes billing callbacks through the notify methods. Each
 * notify call becomes one UnityPurchaseStatusUpdater call, posted to the looper captured by
 * initListener, so initListener must run first on a thread with a looper. The first SKU's price is
 * stored in settings for getPurchasePrice and purchasePrice, and startPurchase launches the
 * purchase flow for AdUtils.inAppRemoveAds from Unity's current activity.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.purchase

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import billing.PurchaseClient
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.AdUtils
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.AdInitializer
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.AdInitializerListener
import com.zenrolio.foundation.applicationmanagement.market.Product
import config.ApplicationSettings
import com.unity3d.player.UnityPlayer
import inapppurchase.PurchaseError
import inapppurchase.PurchaseListener
import inapppurchase.SkuDetails

@Keep
object InAppPurchaseHandler {
    /**
     * Settings key under which the price of the first loaded SKU is stored.
     */
    private const val purchasePrisePref = "purchasePrisePref"
    private val settings by lazy { ApplicationSettings() }
    /**
     * Set together with purchaseStatusChanged by initListener; while either is null,
     * notifyUnityAboutAdStatus discards every status.
     */
    private var unityLooper: Looper? = null
    private var purchaseStatusChanged: UnityPurchaseStatusUpdater? = null

    enum class PurchaseStatus {
        ShowAd,
        Canceled,
        PurchaseReadyToPurchase,
        PurchaseOpen,
        PurchaseOpenError,
        PurchaseComplete
    }

    @JvmStatic
    fun getPurchasePrice(): String {
        // Returns the default until notifyPurchaseBehaviorAttached has stored a price, and the
        // stored value persists in settings between calls.
        return settings.getStringSetting(purchasePrisePref, "")
    }

    @Keep
    @JvmStatic
    fun initListener(purchaseStatusChanged: UnityPurchaseStatusUpdater) {
        this.purchaseStatusChanged = purchaseStatusChanged
        // Captures the calling thread's looper so that later statuses reach Unity on that same
        // thread, whichever thread the billing callbacks use.
        unityLooper = Looper.myLooper()
    }

    fun notifyProductPurchased(product: Product) {
        notifyUnityAboutAdStatus(PurchaseStatus.PurchaseComplete)
    }

    fun notifyProductRestored(product: Product) {
        notifyUnityAboutAdStatus(PurchaseStatus.PurchaseComplete)
    }

    fun notifyProductRevoked(product: Product, activity: AppCompatActivity) {
        // A revoked product brings ads back: ShowAd is sent only after the ad initializer reports
        // it is initialized.
        AdInitializer.initialize(object : AdInitializerListener {
            override fun onInitialized() {
                notifyUnityAboutAdStatus(PurchaseStatus.ShowAd)
            }
        })

    }

    fun notifyPurchaseBehaviorAttached(skuList: List<SkuDetails>) {
        // Only the first SKU is used, and an empty list sends no status and leaves the stored
        // price unchanged.
        val sku = skuList.firstOrNull() ?: return
        setPurchasePrice(sku.price)
        notifyUnityAboutAdStatus(PurchaseStatus.PurchaseReadyToPurchase)
    }

    fun notifyPurchaseBehaviorError(error: PurchaseError) {
        // Every error reports Canceled, and connection or query failures then also report
        // PurchaseOpenError, so Unity receives two calls in that order.
        notifyUnityAboutAdStatus(PurchaseStatus.Canceled)
        if (error == PurchaseError.FailedToConnect || error == PurchaseError.FailedToQuery)
            notifyUnityAboutAdStatus(PurchaseStatus.PurchaseOpenError)
    }

    fun notifyUnityAboutAdStatus(status: PurchaseStatus) {
        val unityLooper = unityLooper ?: return
        val purchaseStatusChanged = purchaseStatusChanged ?: return
        // Posting moves the Unity callback off the caller's thread, and statuses posted to the
        // same looper run in the order they were posted.
        Handler(unityLooper).post(object : Runnable {
            override fun run() {
                when (status) {
                    PurchaseStatus.ShowAd -> purchaseStatusChanged.ShowAd()
                    PurchaseStatus.Canceled -> purchaseStatusChanged.OnCanceled()
                    PurchaseStatus.PurchaseReadyToPurchase -> purchaseStatusChanged.OnPurchaseReadyToPurchase()
                    PurchaseStatus.PurchaseOpen -> purchaseStatusChanged.OnPurchaseOpen()
                    PurchaseStatus.PurchaseOpenError -> purchaseStatusChanged.OnPurchaseOpenError()
                    PurchaseStatus.PurchaseComplete -> purchaseStatusChanged.OnPurchaseComplete()
                }
            }
        })
    }

    @JvmStatic
    fun purchasePrice(): String {
        return getPurchasePrice()
    }

    private fun setPurchasePrice(price: String) {
        settings.setStringSetting(purchasePrisePref, price)
    }

    @JvmStatic
    fun startPurchase() {
        // A zero delay still defers the call through the main thread's queue, so a caller on the
        // Unity thread returns before the purchase flow starts.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                PurchaseClient.getInstance().purchase(UnityPlayer.currentActivity, AdUtils.inAppRemoveAds, null)
            }
        }, 0)
    }

    @Keep
    fun initializeInAppPurchase(activity: AppCompatActivity) {
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                PurchaseClient.getInstance().connect(activity, object : PurchaseListener {
                    override fun onError(error: PurchaseError?, message: String, flag: Boolean) {
                        // A null error has nothing to map to a status and is ignored.
                        if (error != null) {
                            notifyPurchaseBehaviorError(error)
                        }
                    }

                    override fun onSkusLoaded(skusList: List<SkuDetails>) {
                        notifyPurchaseBehaviorAttached(skusList)
                    }

                    override fun onRestored(product: Product) {
                        notifyProductRestored(product)
                    }

                    override fun onPurchased(product: Product) {
                        notifyProductPurchased(product)
                    }

                    override fun onRevoked(product: Product) {
                        notifyProductRevoked(product, activity)
                    }
                })
                // Sent as soon as connect returns, before any SKUs or errors arrive.
                notifyUnityAboutAdStatus(PurchaseStatus.PurchaseOpen)
            }
        }, 0)
    }

}
