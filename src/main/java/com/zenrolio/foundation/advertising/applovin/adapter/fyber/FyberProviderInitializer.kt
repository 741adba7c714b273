/*
 * Queues a block that, when given an Activity, records the two Fyber SDK packages and then adds an
 * intent filter for Fyber's ad activities.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.fyber

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.AdActivityRegistry
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import initialization.AdSdkInitializer
import initialization.AdSdkInitializerBlock

internal class FyberProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdSdkInitializer.addInitializer(false, object : AdSdkInitializerBlock {
            override suspend fun initialize(activity: Activity) {
                AdSdkInitializer.addSdkPackages(
                    "com.fyber.inneractive.sdk",
                    "com.fyber.marketplace.fairbid"
                )

                // Uses a package prefix, so every activity class under the activities package
                // matches; the == true turns a null component or class name into false instead of
                // a nullable result.
                AdActivityRegistry.getInstance().addFilter { intent ->
                    intent.component?.className?.startsWith("com.fyber.inneractive.sdk.activities") == true
                }
            }
        })
    }
}
