/*
 * Callbacks that receive the outcome of a Rewarded load: success or an error message.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.rewarded

import androidx.annotation.Keep

@Keep
interface RewardLoadingListener {
    fun onLoad()
    fun onError(errorString: String)
}
