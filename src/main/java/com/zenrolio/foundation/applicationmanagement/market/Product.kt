/*
 * Models purchasable items as Parcelable product types, each wrapping a store SKU that productId
 * returns for PurchaseItem; one-time purchases and subscriptions by billing period are told apart
 * by their type.
 */
package com.zenrolio.foundation.applicationmanagement.market

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import billing.PurchaseItem

interface Product : PurchaseItem, Parcelable {
    @Parcelize
    data class Purchase(val sku: String) : Product {
        override fun productId(): String = sku
    }

    /**
     * Being sealed, its subtypes are known to the compiler, so a when over Subscription needs no
     * else branch once each is covered.
     */
    sealed interface Subscription : Product {
        @Parcelize
        data class Weekly(val sku: String) : Subscription {
            override fun productId(): String = sku
        }

        @Parcelize
        data class Monthly(val sku: String) : Subscription {
            override fun productId(): String = sku
        }

        @Parcelize
        data class Trimonthly(val sku: String) : Subscription {
            override fun productId(): String = sku
        }

        @Parcelize
        data class Semiannual(val sku: String) : Subscription {
            override fun productId(): String = sku
        }

        @Parcelize
        data class Annual(val sku: String) : Subscription {
            override fun productId(): String = sku
        }
    }
}
