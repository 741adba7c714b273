/*
 * Queues a block that, when run with an Activity, records the InMobi package with the shared
 * initializer and registers a filter for InMobi's ad rendering activity.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.inmobi

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.AdActivityRegistry
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import initialization.AdSdkInitializer
import initialization.AdSdkInitializerBlock

internal class InMobiProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdSdkInitializer.addInitializer(false, object : AdSdkInitializerBlock {
            override suspend fun initialize(activity: Activity) {
                AdSdkInitializer.addSdkPackages("com.inmobi")

                // Only the exact class name matches; intents lacking a component compare null and
                // are rejected.
                AdActivityRegistry.getInstance().addFilter { intent ->
                    intent.component?.className == "com.inmobi.ads.rendering.InMobiAdActivity"
                }
            }
        })
    }
}
