package t3

import a5.g_2
import purchases.PurchaseStore

/** The ads config (vendor name kept): ad SDK settings, the purchase store and when ads are wanted. */
class i_2(val providerConfig: g_2, val store: PurchaseStore, private val condition: e_2) {
    fun shouldShowAds(): Boolean = condition.c()
}
