package purchasescreen

/** Posted to UserInteractionEvents when the purchase screen sold its product at this placement. */
data class PurchaseSucceededEvent(val placement: String)
