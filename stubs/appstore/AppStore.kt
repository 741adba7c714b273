/*
 * Stand-in for the app store's billing service (Google Play Billing), which is not served here and
 * needs the store app and its servers. It answers as the store does for a user who pays nothing:
 * the products and their prices come from the small catalog below, a purchase ends cancelled and
 * nothing is owned. `paid` is private, so no public method sets it; only test code sets it, by
 * reflection, and a purchase then succeeds and its product is owned.
 */
package appstore

object AppStore {
    /** The app's products and their prices, as the store's console lists them. */
    val catalog = linkedMapOf("com.soltevik.puzzles.free.killer.classic.fun.removeads.forever.base" to "$1.99")

    private var paid = false

    internal val owned = mutableSetOf<String>()

    /** The store's purchase flow: true when the user paid, and the product is then owned. */
    fun purchase(productId: String): Boolean {
        if (!paid || productId !in catalog) return false
        owned += productId
        return true
    }
}
