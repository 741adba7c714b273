package com.soltevik.puzzles.free.killer.classic.`fun`

import android.content.Context
import android.content.SharedPreferences
import com.zenrolio.foundation.applicationmanagement.market.Product
import purchases.PurchaseStore

/**
 * Keeps purchased-product flags as Boolean entries in a SharedPreferences file named after the
 * package plus "_iap", keyed by each product's productId(). Writes use apply, so they
 * reach disk asynchronously while later reads in the same process already see them. An absent key
 * reads as not purchased.
 */
class IapPurchaseStore(context: Context) : PurchaseStore {
    private val pref: SharedPreferences

    init {
        // Mode 0 is Context.MODE_PRIVATE.
        pref = context.getSharedPreferences(context.getPackageName() + "_iap", 0)
    }

    // Removes the stored purchase flag of the product
    override fun revoke(product: Product) {
        val editor = pref.edit()
        editor.remove(product.productId())
        editor.apply()
    }

    // Stores the product as purchased
    override fun markPurchased(product: Product) {
        val editor = pref.edit()
        editor.putBoolean(product.productId(), true)
        editor.apply()
    }

    // Tells whether the product is stored as purchased
    override fun isPurchased(product: Product): Boolean {
        return pref.getBoolean(product.productId(), false)
    }
}
