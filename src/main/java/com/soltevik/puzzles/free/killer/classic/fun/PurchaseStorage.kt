package com.soltevik.puzzles.free.killer.classic.`fun`

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import purchases.PurchaseItem
import purchases.PurchaseStore

class PurchaseStorage(context: Context) : PurchaseStore {

    /**
     * Purchases live in a private preferences file named after the package with "_iap" appended,
     * holding one boolean per SKU.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "${context.packageName}_iap",
        Context.MODE_PRIVATE
    )

    override fun isPurchased(product: PurchaseItem): Boolean {
        // An SKU that was never stored reads as not purchased.
        return preferences.getBoolean(product.sku, false)
    }

    override fun markPurchased(product: PurchaseItem) {
        preferences.edit {
            putBoolean(product.sku, true)
        }
    }

    override fun revoke(product: PurchaseItem) {
        preferences.edit {
            // The key is removed rather than set to false, so isPurchased falls back to its false
            // default.
            remove(product.sku)
        }
    }
}
