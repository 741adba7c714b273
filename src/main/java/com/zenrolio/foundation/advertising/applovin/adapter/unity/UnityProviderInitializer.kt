/*
 * Queues a block that, given an Activity, adds a prefix-based filter for Unity ad unit activities
 * and records the two Unity SDK packages.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.unity

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.AdActivityRegistry
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import initialization.AdSdkInitializer
import initialization.AdSdkInitializerBlock

internal class UnityProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdSdkInitializer.addInitializer(false, object : AdSdkInitializerBlock {
            override suspend fun initialize(activity: Activity) {
                // Prefix match covers any class under the adunit package; == true maps a missing
                // component or class name to false.
                AdActivityRegistry.getInstance().addFilter { intent ->
                    intent.component?.className?.startsWith("com.unity3d.services.ads.adunit") == true
                }

                AdSdkInitializer.addSdkPackages(
                    "com.unity3d.ads",
                    "com.unity3d.services"
                )
            }
        })
    }
}
