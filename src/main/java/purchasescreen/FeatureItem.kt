package purchasescreen

/** One row of the purchase screen's feature list. */
data class FeatureItem(val title: String, val description: String)
