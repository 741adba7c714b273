/*
 * Stand-in for AppsFlyer's purchase connector (com.appsflyer:purchase-connector), which watches the
 * store's purchases and reports them to AppsFlyer's servers; neither is here. This one keeps only
 * whether it is observing.
 */
package com.appsflyer.api

import android.content.Context

enum class Store { GOOGLE }

class PurchaseClient private constructor() {
    private var isObserving = false

    fun startObservingTransactions() {
        isObserving = true
    }

    fun stopObservingTransactions() {
        isObserving = false
    }

    class Builder(context: Context, store: Store) {
        fun logSubscriptions(enabled: Boolean) = this

        fun autoLogInApps(enabled: Boolean) = this

        fun build() = PurchaseClient()
    }
}
