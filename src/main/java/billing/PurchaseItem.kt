package billing

/** Something sold in the app store, known by its product id. */
interface PurchaseItem {
    fun productId(): String
}
