package t3

import a5.AdProviderConfig
import purchases.PurchaseStore

/** The ads config: ad SDK settings, the purchase store and when ads are wanted. */
class AdsConfig(val providerConfig: AdProviderConfig, val store: PurchaseStore, private val condition: AdsCondition) {
    fun shouldShowAds(): Boolean = condition.shouldShowAds()
}
