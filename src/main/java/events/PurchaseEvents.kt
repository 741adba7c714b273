/*
 * Builds the purchase screen's analytics events as SimpleEvent objects with string params. Every
 * factory adds the placement, and the click and completion events also add the product.
 */
package events

import analytics.Event
import analytics.Param
import analytics.SimpleEvent

/** The analytics events of the purchase screen, each with the placement it was opened at. */
object PurchaseEvents {
    fun createOpenEvent(placement: String): Event = SimpleEvent("PurchaseOpen", Param("placement", placement))

    fun createCloseEvent(placement: String): Event = SimpleEvent("PurchaseClose", Param("placement", placement))

    /**
     * openDuration is stored as the time param just as given, so the caller decides its unit and
     * format.
     */
    fun createPurchaseClickEvent(product: String, placement: String, openDuration: String): Event =
        SimpleEvent("PurchaseInitiate", Param("product", product), Param("placement", placement), Param("time", openDuration))

    fun createConnectionErrorEvent(placement: String): Event =
        SimpleEvent("PurchaseConnectionError", Param("placement", placement))

    fun createPurchaseCompletedEvent(product: String, placement: String): Event =
        SimpleEvent("PurchaseComplete", Param("product", product), Param("placement", placement))

    fun createPricesLoadedEvent(placement: String): Event =
        SimpleEvent("PurchasePricesLoaded", Param("placement", placement))
}
