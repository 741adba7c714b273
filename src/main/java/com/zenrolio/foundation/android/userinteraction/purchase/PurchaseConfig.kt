/*
 * What the purchase screen sells and shows: the product and the placement it is offered at, the
 * store's purchase title, the screen's and the error dialog's themes, the app name, optional
 * dark-theme, vibration and sound settings, and the texts of the middle and last feature (blank
 * texts leave the middle feature out and give the last one its default description).
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product
import kotlinx.parcelize.Parcelize
import resources.R

@Parcelize
data class PurchaseConfig(
    val product: Product,
    val placement: String,
    val purchaseTitle: String? = null,
    val theme: Int,
    val dialogTheme: Int = R.style.dialog_theme,
    val appName: Int,
    val isDarkTheme: Boolean? = null,
    val isVibrationEnabled: Boolean? = null,
    val isSoundEnabled: Boolean? = null,
    val featureTitle: String = "",
    val featureDescription: String = "",
    val lastFeatureDescription: String = "",
) : Parcelable
