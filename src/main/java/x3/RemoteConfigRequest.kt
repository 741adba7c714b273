/*
 * A remote config request: the defaults to register, what to do with the
 * fetched values, on a failure and on a timeout, the timeout itself, and the fetch. Exactly one of
 * the three handlers runs, on the main looper; a timeout of 0 waits as long as the fetch takes.
 */
package x3

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

class RemoteConfigRequest private constructor(private val source: RemoteConfigSource) {
    private val defaults = RemoteConfigDefaults()
    private var onSuccess: (RemoteConfigValues) -> Unit = {}
    private var onFailure: () -> Unit = {}
    private var onTimeout: () -> Unit = {}
    private var timeoutMs = 0L

    fun withDefaults(block: (RemoteConfigDefaults) -> Unit) = apply { block(defaults) }

    fun whenFetched(block: (RemoteConfigValues) -> Unit) = apply { onSuccess = block }

    fun whenFailed(block: () -> Unit) = apply { onFailure = block }

    fun whenTimedOut(block: () -> Unit) = apply { onTimeout = block }

    fun withTimeout(timeout: Long, unit: TimeUnit) = apply { timeoutMs = unit.toMillis(timeout) }

    fun fetch() {
        val handler = Handler(Looper.getMainLooper())
        var finished = false
        val timeout = Runnable {
            finished = true
            onTimeout()
        }
        if (timeoutMs > 0) handler.postDelayed(timeout, timeoutMs)
        source.fetch(defaults.values) { values ->
            handler.post {
                if (!finished) {
                    finished = true
                    handler.removeCallbacks(timeout)
                    if (values != null) onSuccess(values) else onFailure()
                }
            }
        }
    }

    companion object {
        fun from(source: RemoteConfigSource) = RemoteConfigRequest(source)
    }
}

/** Where a remote config request fetches from: it calls back with the values, or null on a failure. */
interface RemoteConfigSource {
    fun fetch(defaults: Map<String, String>, callback: (RemoteConfigValues?) -> Unit)
}

/** The fetched values: getString(key) is the key's value, or its default when none was fetched. */
fun interface RemoteConfigValues {
    fun getString(key: String): String
}

/** The defaults of a request: entry(key, value) makes an entry, add(entry) registers it. */
class RemoteConfigDefaults {
    internal val values = mutableMapOf<String, String>()

    fun entry(key: String, value: String) = key to value

    fun add(entry: Pair<String, String>) {
        values += entry
    }
}
