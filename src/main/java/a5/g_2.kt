package a5

import purchases.PurchaseStore
import t3.f_2

/** The ad provider config (vendor name kept): SDK settings, purchase store, verbose SDK logging. */
class g_2(val sdkConfig: f_2, val store: PurchaseStore, val verboseLogging: Boolean = false)
