package purchases

import com.zenrolio.foundation.applicationmanagement.market.Product

/** Where the app keeps which products it owns. */
interface PurchaseStore {
    fun isPurchased(product: Product): Boolean

    fun markPurchased(product: Product)

    fun revoke(product: Product)
}
