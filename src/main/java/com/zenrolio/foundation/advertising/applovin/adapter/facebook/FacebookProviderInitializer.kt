/*
 * Queues a block that, once run with an Activity, makes the activity registry recognise the
 * Audience Network ad activity and records its SDK package with the shared initializer.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.facebook

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.AdActivityRegistry
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import initialization.AdSdkInitializer
import initialization.AdSdkInitializerBlock

internal class FacebookProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdSdkInitializer.addInitializer(false, object : AdSdkInitializerBlock {
            override suspend fun initialize(activity: Activity) {
                // Exact class match; an intent with a null component gives false.
                AdActivityRegistry.getInstance().addFilter { intent ->
                    intent.component?.className == "com.facebook.ads.AudienceNetworkActivity"
                }
                // Only the single Audience Network package prefix is recorded here.
                AdSdkInitializer.addSdkPackages("com.facebook.ads")
            }
        })
    }
}
