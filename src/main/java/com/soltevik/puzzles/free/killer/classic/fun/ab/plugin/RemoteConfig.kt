/*
 * Reports remote A/B values to a listener. fetch registers the key with a tagged default and
 * reports success only when a value other than that default comes back. The failure and timeout
 * callbacks each end in OnFailure with their own message, so the listener can tell the paths
 * apart. isNewUser compares the stored version string with the installed one.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ab.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.annotation.Keep
import com.zenrolio.foundation.android.ApplicationDelegateBase
import java.util.concurrent.TimeUnit
import x3.RemoteConfigRequest
import z3.FirebaseRemoteConfigSource

@Keep
object RemoteConfig {
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun isNewUser(): Boolean {
        val context: Context = ApplicationDelegateBase.getInstance()
        val savedVersion = ApplicationDelegateBase.getInstance().getLaunchRecord().getFirstVersion()
        // True when the stored version equals the installed versionName; the !! throws
        // NullPointerException if the lookup returns null, and @Throws declares
        // NameNotFoundException for Java callers.
        return savedVersion == context.packageManager.getPackageInfo(context.packageName, 0)!!.versionName
    }

    @JvmStatic
    fun fetch(key: String, defaultValue: String, listener: RemoteConfigListener) {
        val defaultValueId = getIdForDefaultValue(defaultValue)

        RemoteConfigRequest.from(FirebaseRemoteConfigSource())
            .withDefaults { builder -> builder.add(builder.entry(key, defaultValueId)) }
            .whenFetched { valuesProvider ->
                val keyValueResults = valuesProvider.getString(key)
                // Every received value is logged at warn level before it is compared.
                Log.w(
                    "RemoteConfig",
                    "keyValueResults: $keyValueResults"
                )

                // The tag makes an unfetched value recognisable: for defaultValue "B",
                // defaultValueId is "B_default", so receiving "B_default" goes to OnFailure, while
                // "B" goes to OnSuccess.
                if (keyValueResults == defaultValueId) {
                    listener.OnFailure("Ab test not fetched. Default value received.")
                } else {
                    listener.OnSuccess(keyValueResults)
                }
            }
            .whenFailed { listener.OnFailure("Ab test not fetched. Failure preformed.") }
            .whenTimedOut { listener.OnFailure("Ab test not fetched. Timeout expired.") }
            .withTimeout(0, TimeUnit.SECONDS)
            .fetch()
    }

    private fun getIdForDefaultValue(defaultValue: String): String {
        // Appends "_default", so "control" becomes "control_default"; a remote value that equals
        // this exact string is reported through OnFailure.
        return "${defaultValue}_default"
    }
}
