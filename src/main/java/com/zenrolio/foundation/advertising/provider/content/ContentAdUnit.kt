package com.zenrolio.foundation.advertising.provider.content

/**
 * One full-screen ad slot of a provider: it loads an ad, shows it once, and reports to its
 * listener. A loaded ad expires after a while and must then be loaded again.
 */
interface ContentAdUnit {
    /** Loaded, not yet shown, and the provider still has it. */
    val isAdLoaded: Boolean

    /** Loading, loaded or showing. */
    val isActive: Boolean

    /** Loaded too long ago to be shown. */
    val isExpired: Boolean

    /** The ad last loaded. */
    val adInfo: AdInfo

    fun setAdUnitListener(listener: AdUnitListener<ContentAdUnit>?)

    fun loadAd()

    fun showAd()

    fun destroyAd()
}

/** A full-screen unit that shows interstitial ads. */
interface InterstitialAdUnit : ContentAdUnit
