/*
 * The analytics events of the features promotion screen: shown, and how the user left it.
 */
package promotion

import analytics.Event
import analytics.SimpleEvent

object FeaturePromotionEvents {
    fun shown(): Event = SimpleEvent("FeaturesPromotionShow")

    fun dismissClicked(): Event = SimpleEvent("FeaturesPromotionDismiss")

    fun submitClicked(): Event = SimpleEvent("FeaturesPromotionSubmit")

    fun backPressed(): Event = SimpleEvent("FeaturesPromotionBack")
}
