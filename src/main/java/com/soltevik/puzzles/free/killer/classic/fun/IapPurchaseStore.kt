package com.soltevik.puzzles.free.killer.classic.`fun`

import android.content.Context
import android.content.SharedPreferences
import t4.c_2
import t4.d_2

/**
 * Keeps purchased-product flags as Boolean entries in a SharedPreferences file named after the
 * package plus "_iap", keyed by the string each product's a() returns. Writes use apply, so they
 * reach disk asynchronously while later reads in the same process already see them. An absent key
 * reads as not purchased.
 */
class IapPurchaseStore(context: Context) : d_2 {
    private val pref: SharedPreferences

    init {
        // Mode 0 is Context.MODE_PRIVATE.
        pref = context.getSharedPreferences(context.getPackageName() + "_iap", 0)
    }

    // Removes the stored purchase flag of the product
    override fun a(product: c_2) {
        val editor = pref.edit()
        editor.remove(product.a())
        editor.apply()
    }

    // Stores the product as purchased
    override fun b(product: c_2) {
        val editor = pref.edit()
        editor.putBoolean(product.a(), true)
        editor.apply()
    }

    // Tells whether the product is stored as purchased
    override fun c(product: c_2): Boolean {
        return pref.getBoolean(product.a(), false)
    }
}
