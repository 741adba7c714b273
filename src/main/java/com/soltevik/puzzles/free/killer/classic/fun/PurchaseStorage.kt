/*
 * Records which products count as purchased, as boolean flags in a private SharedPreferences file
 * keyed by each product's id; markPurchased sets a flag, revoke deletes it, and isPurchased reads
 * it.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.zenrolio.foundation.applicationmanagement.market.Product
import purchases.PurchaseStore

class PurchaseStorage(context: Context) : PurchaseStore {

    private val preferences: SharedPreferences = context.getSharedPreferences(
        "${context.packageName}_iap",
        Context.MODE_PRIVATE
    )

    override fun isPurchased(product: Product): Boolean {
        // A product that was never marked, or was revoked, has no key and reads as false.
        return preferences.getBoolean(product.productId(), false)
    }

    override fun markPurchased(product: Product) {
        preferences.edit {
            putBoolean(product.productId(), true)
        }
    }

    override fun revoke(product: Product) {
        preferences.edit {
            remove(product.productId())
        }
    }
}
