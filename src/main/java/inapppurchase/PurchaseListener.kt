/*
 * What the billing client reports to its caller: product prices, purchases, products restored from
 * or revoked by the app store, and errors. A listener that sells nothing restorable may leave out
 * onRestored and onRevoked.
 */
package inapppurchase

import com.zenrolio.foundation.applicationmanagement.market.Product

interface PurchaseListener {
    fun onError(error: PurchaseError?, message: String, flag: Boolean)

    fun onSkusLoaded(skusList: List<SkuDetails>)

    fun onPurchased(product: Product)

    fun onRestored(product: Product) {}

    fun onRevoked(product: Product) {}
}

enum class PurchaseError {
    FailedToConnect,
    FailedToQuery,
    PurchaseFlowCanceled,
    FailedToPurchase,
}

/** A product's price as the app store gives it. */
data class SkuDetails(val sku: String, val price: String)
