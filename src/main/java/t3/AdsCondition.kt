package t3

/** Whether ads should be shown now. */
fun interface AdsCondition {
    fun shouldShowAds(): Boolean
}
