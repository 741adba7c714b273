/*
 * Carries a features promotion screen's settings across a Parcel: app name and optional suffix
 * resources, the feature list, button text, theme, optional dark-theme, vibration and sound
 * overrides, and a dialog version. writeToParcel and FeaturesPromotionConfigCreator must agree
 * field by field on order. Each nullable value is written as a presence int (0 absent, 1 present),
 * followed by the value only when present. Features go as a count, then each Feature's own four
 * ints.
 */
package com.zenrolio.foundation.android.userinteraction.promotion.config

import android.os.Parcel
import android.os.Parcelable
import featurespromotion.R
import java.util.ArrayList

internal data class FeaturesPromotionConfig(
    val appName: Int,
    val appNameSuffix: Int? = null,
    val features: List<Feature>,
    val buttonText: Int = R.string.features_promotion_button,
    val theme: Int = R.style.Theme_FeaturesPromotion,
    val isDarkTheme: Boolean? = null,
    val isVibrationEnabled: Boolean? = null,
    val isSoundEnabled: Boolean? = null,
    val dialogVersion: Int,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(appName)
        // A null suffix writes only the 0 marker, while a present suffix writes 1 and then its id,
        // so a suffix id of 0 still reads back as present.
        if (appNameSuffix == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(appNameSuffix)
        }
        // The count tells the reader how many Feature records follow; e.g. with two features this
        // section takes 1 + 2×4 = 9 ints.
        dest.writeInt(features.size)
        features.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(buttonText)
        dest.writeInt(theme)

        if (isDarkTheme == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            dest.writeInt(if (isDarkTheme) 1 else 0)
        }

        if (isVibrationEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            dest.writeInt(if (isVibrationEnabled) 1 else 0)
        }

        if (isSoundEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            dest.writeInt(if (isSoundEnabled) 1 else 0)
        }

        dest.writeInt(dialogVersion)
    }

    class FeaturesPromotionConfigCreator : Parcelable.Creator<FeaturesPromotionConfig> {
        override fun createFromParcel(parcel: Parcel): FeaturesPromotionConfig {
            val appName: Int = parcel.readInt()
            val appNameSuffixInt: Int? = parcel.readInt()
            // The value is read only when the marker is nonzero, mirroring the writer; reading it
            // unconditionally would shift every later field by one int.
            val appNameSuffix = if (appNameSuffixInt == 0) null else parcel.readInt()
            val size: Int = parcel.readInt()
            // Each Feature consumes exactly the four ints its writeToParcel produced, so the
            // features are read in place between the count and buttonText.
            val features: List<Feature> = ArrayList<Feature>(size).apply {
                repeat(size) { add(Feature.CREATOR.createFromParcel(parcel)) }
            }
            val buttonText: Int = parcel.readInt()
            val theme: Int = parcel.readInt()
            val isDarkThemeInt: Int? = parcel.readInt()
            // Marker 1 followed by 0 gives false, and marker 0 alone gives null, so all three
            // states survive the round trip.
            val isDarkTheme = if (isDarkThemeInt == 0) null else parcel.readInt() != 0
            val isVibrationEnabledInt: Int? = parcel.readInt()
            val isVibrationEnabled =
                if (isVibrationEnabledInt == 0) null else parcel.readInt() != 0
            val isSoundEnabledInt: Int? = parcel.readInt()
            val isSoundEnabled =
                if (isSoundEnabledInt == 0) null else parcel.readInt() != 0
            val dialogVersion: Int = parcel.readInt()

            return FeaturesPromotionConfig(
                appName,
                appNameSuffix,
                features,
                buttonText,
                theme,
                isDarkTheme,
                isVibrationEnabled,
                isSoundEnabled,
                dialogVersion,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<FeaturesPromotionConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeaturesPromotionConfig> = FeaturesPromotionConfigCreator()
    }
}
