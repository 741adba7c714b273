package a5

import purchases.PurchaseStore
import t3.AdSdkSettings

/** The ad provider config: SDK settings, purchase store, verbose SDK logging. */
class AdProviderConfig(val sdkConfig: AdSdkSettings, val store: PurchaseStore, val verboseLogging: Boolean = false)
