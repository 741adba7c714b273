/*
 * Holds one promoted feature's title, icon and description resource ids plus an enabled flag. It
 * writes them to a Parcel as four ints in a fixed order, and FeatureCreator reads them back in
 * that same order. The flag is written as 1 or 0, and any nonzero int reads back as true.
 */
package com.zenrolio.foundation.android.userinteraction.promotion.config

import android.os.Parcel
import android.os.Parcelable

internal class Feature(
    val titleResId: Int,
    val iconResId: Int,
    val descriptionResId: Int,
    val isEnabled: Boolean,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleResId)
        dest.writeInt(iconResId)
        dest.writeInt(descriptionResId)
        dest.writeInt(if (isEnabled) 1 else 0)
    }

    class FeatureCreator : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel) =
            Feature(
                titleResId = parcel.readInt(),
                iconResId = parcel.readInt(),
                descriptionResId = parcel.readInt(),
                isEnabled = parcel.readInt() != 0,
            )

        override fun newArray(size: Int) = arrayOfNulls<Feature>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Feature> = FeatureCreator()
    }
}
