/*
 * Hooks the Google ad SDK into shared ad setup: configure only queues a block, which later gets an
 * Activity, adds an intent filter for the Google ad activity and records the Google SDK package
 * names.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.admob

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.AdActivityRegistry
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import initialization.AdSdkInitializer
import initialization.AdSdkInitializerBlock

internal class AdMobProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdSdkInitializer.addInitializer(false, object : AdSdkInitializerBlock {
            override suspend fun initialize(activity: Activity) {
                // Matches by exact class name; an intent with no component yields null and so
                // never matches.
                AdActivityRegistry.getInstance().addFilter { intent ->
                    intent.component?.className == "com.google.android.gms.ads.AdActivity"
                }
                AdSdkInitializer.addSdkPackages(
                    "com.google.ads",
                    "com.google.android.gms",
                    "com.google.android.gms.ads"
                )
            }
        })
    }
}
