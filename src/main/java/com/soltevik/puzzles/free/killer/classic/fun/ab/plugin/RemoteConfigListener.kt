/*
 * Callback pair receiving either a result string or a failure reason.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ab.plugin

import androidx.annotation.Keep

@Keep
public interface RemoteConfigListener {
	public fun OnSuccess(keyValueResults: String)
	public fun OnFailure(reason: String)
}
