/*
 * What the AppLovin full-screen units share: they follow their MAX ad's answers (loaded, displayed,
 * rewarded, hidden, failed), keep its state and tell their AdUnitListener. A subclass holds the
 * MAX ad, sets this unit as its listener and loads, shows, checks and destroys it.
 */
package com.zenrolio.foundation.advertising.applovin

import android.os.SystemClock
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.advertising.provider.content.AdUnitListener
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit

abstract class AppLovinContentAdUnit(private val expireSeconds: Int) : ContentAdUnit, MaxRewardedAdListener {
    /**
     * IDLE lasts until loadAd. LOADING lasts until onAdLoaded or onAdLoadFailed. LOADED lasts
     * until showAd, and SHOWING until onAdHidden or onAdDisplayFailed. destroyAd returns the unit
     * to IDLE from any state.
     */
    private enum class State { IDLE, LOADING, LOADED, SHOWING }

    private var state = State.IDLE
    /**
     * The elapsedRealtime of the latest onAdLoaded. It is read only while the state is LOADED.
     */
    private var loadedAt = 0L
    private var listener: AdUnitListener<ContentAdUnit>? = null

    final override var adInfo: AdInfo = AdInfo.EmptyInfo
        private set

    protected abstract fun isReady(): Boolean

    protected abstract fun load()

    protected abstract fun show()

    protected abstract fun destroy()

    /**
     * Both checks must pass, so an ad that MAX no longer holds reads as not loaded even while the
     * state is still LOADED.
     */
    override val isAdLoaded get() = state == State.LOADED && isReady()

    override val isActive get() = state != State.IDLE

    /**
     * Only a LOADED ad can expire. With expireSeconds 3600 and an ad loaded at 10,000 ms, the ad
     * is expired from 3,610,000 ms on.
     */
    override val isExpired get() =
        state == State.LOADED && SystemClock.elapsedRealtime() - loadedAt >= expireSeconds * 1000L

    override fun setAdUnitListener(listener: AdUnitListener<ContentAdUnit>?) {
        this.listener = listener
    }

    override fun loadAd() {
        state = State.LOADING
        load()
    }

    override fun showAd() {
        // Showing an ad that is not loaded reports code -1 and leaves the state as it was.
        if (!isAdLoaded) {
            listener?.onError(this, AdError(-1, "The ad is not loaded"))
            return
        }
        state = State.SHOWING
        show()
    }

    override fun destroyAd() {
        state = State.IDLE
        destroy()
    }

    override fun onAdLoaded(ad: MaxAd) {
        state = State.LOADED
        loadedAt = SystemClock.elapsedRealtime()
        // adInfo changes only here, so after the ad is hidden it still names the network of the
        // last loaded ad.
        adInfo = AdInfo(ad.networkName)
        listener?.onLoad(this)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        state = State.IDLE
        listener?.onError(this, AdError(error.code, error.message))
    }

    /**
     * showAd has already set SHOWING, so the state stays as it is.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        listener?.onDisplay(this)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        state = State.IDLE
        listener?.onError(this, AdError(error.code, error.message))
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        listener?.onUserEarnedReward(this)
    }

    /**
     * The state goes back to IDLE, so each loaded ad is shown once, and loadAd must run again
     * before the next showAd.
     */
    override fun onAdHidden(ad: MaxAd) {
        state = State.IDLE
        listener?.onDismiss(this)
    }
}
