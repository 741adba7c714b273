/*
 * Callbacks for a rewarded ad's display, dismissal and earned reward.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.rewarded

import androidx.annotation.Keep

@Keep
interface RewardShowingListener {
    fun onDisplay()
    fun onDismiss()
    fun onRewardedEarned()
}
