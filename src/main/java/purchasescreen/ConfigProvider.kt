package purchasescreen

import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig

/** An application that gives the purchase screen its config when the caller passes none. */
interface ConfigProvider {
    fun getPurchaseConfig(): PurchaseConfig
}
