/*
 * The one billing client. connect reports the app store's products with their prices, then brings
 * the owned flags of the purchase store (the one that the application's ads config holds) in line
 * with the store: a product the store owns and the flags lack is restored, a flag the store no
 * longer backs is revoked. purchase runs the store's purchase flow. Every answer is posted to the
 * main looper and goes to the listener of the latest connect.
 */
package billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import appstore.AppStore
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.applicationmanagement.market.Product
import inapppurchase.PurchaseError
import inapppurchase.PurchaseListener
import inapppurchase.SkuDetails
import t3.AdsConfig

class PurchaseClient private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: PurchaseListener? = null

    fun getAdsConfig(): AdsConfig = ApplicationDelegateBase.getInstance().getAdsConfig()

    fun isPurchased(product: Product): Boolean = getAdsConfig().store.isPurchased(product)

    fun connect(activity: Activity, listener: PurchaseListener) {
        this.listener = listener
        handler.post {
            listener.onSkusLoaded(AppStore.catalog.map { (sku, price) -> SkuDetails(sku, price) })
            for (sku in AppStore.catalog.keys) {
                val product = Product.Purchase(sku)
                val owned = sku in AppStore.owned
                if (owned && !isPurchased(product)) {
                    getAdsConfig().store.markPurchased(product)
                    listener.onRestored(product)
                } else if (!owned && isPurchased(product)) {
                    getAdsConfig().store.revoke(product)
                    listener.onRevoked(product)
                }
            }
        }
    }

    fun purchase(activity: Activity?, product: Product, title: String?) {
        handler.post {
            if (AppStore.purchase(product.productId())) {
                getAdsConfig().store.markPurchased(product)
                listener?.onPurchased(product)
            } else {
                listener?.onError(PurchaseError.PurchaseFlowCanceled, "The purchase was cancelled", false)
            }
        }
    }

    companion object {
        private val client by lazy { PurchaseClient() }

        @JvmStatic
        fun getInstance(): PurchaseClient = client
    }
}
