package com.zenrolio.foundation.advertising.provider.content

/** Told what happens to an ad unit's ad: loaded, displayed, reward earned, dismissed, or an error. */
interface AdUnitListener<T> {
    fun onError(unit: T?, adError: AdError?)

    fun onLoad(unit: T?)

    fun onDismiss(unit: T?)

    fun onDisplay(unit: T?)

    fun onUserEarnedReward(unit: T?)
}
