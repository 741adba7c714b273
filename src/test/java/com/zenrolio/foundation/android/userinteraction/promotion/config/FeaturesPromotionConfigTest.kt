/*
 * Round-trips FeaturesPromotionConfig through a Parcel twice, once with every constructor argument
 * and once with only the required ones, to check that writeToParcel and CREATOR agree. Features
 * are compared by their four fields rather than as objects, so Feature's own equality plays no
 * part.
 */
package com.zenrolio.foundation.android.userinteraction.promotion.config

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeaturesPromotionConfigTest {
    @Test
    fun configAndFeaturesSurviveAParcel() {
        val full = FeaturesPromotionConfig(1, 0, listOf(Feature(2, 3, 4, true), Feature(5, 6, 7, false)), 8, 9, true, false, true, 3)
        val plain = FeaturesPromotionConfig(appName = 1, features = emptyList(), dialogVersion = 2)
        for (config in listOf(full, plain)) {
            val parcel = Parcel.obtain()
            config.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val copy = FeaturesPromotionConfig.CREATOR.createFromParcel(parcel)

            // Reading must consume every byte that was written; a field written but never read, or
            // read but never written, leaves the position off the size.
            assertEquals(parcel.dataSize(), parcel.dataPosition())
            // Emptying the features on both sides lets the data class equals compare all the
            // remaining properties.
            assertEquals(config.copy(features = emptyList()), copy.copy(features = emptyList()))
            assertEquals(config.features.map(::fields), copy.features.map(::fields))
            parcel.recycle()
        }
    }

    private fun fields(feature: Feature) =
        listOf(feature.titleResId, feature.iconResId, feature.descriptionResId, feature.isEnabled)
}
