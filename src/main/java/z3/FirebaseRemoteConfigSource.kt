/*
 * Fetches remote config from the shared FirebaseRemoteConfig instance. It registers the given
 * defaults, then fetches and activates, and passes the callback a lookup backed by getString on
 * success or null on failure.
 */
package z3

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import x3.RemoteConfigSource
import x3.RemoteConfigValues

/** The Firebase remote config source: registers the defaults, fetches and activates. */
class FirebaseRemoteConfigSource : RemoteConfigSource {
    override fun fetch(defaults: Map<String, String>, callback: (RemoteConfigValues?) -> Unit) {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(defaults)
        config.fetchAndActivate().addOnCompleteListener { task ->
            callback(if (task.isSuccessful) RemoteConfigValues(config::getString) else null)
        }
    }
}
