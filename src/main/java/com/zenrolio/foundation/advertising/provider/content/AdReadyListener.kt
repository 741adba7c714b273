package com.zenrolio.foundation.advertising.provider.content

/** Told when an ad controller's ad has loaded and each time it becomes ready or stops being ready. */
interface AdReadyListener {
    fun onAdReady(ready: Boolean)

    fun onAdLoaded()
}
