package com.zenrolio.foundation.advertising.provider.content

/** Told how one show of a full-screen ad went: displayed, then dismissed, or an error instead. */
interface OnAdShowListener {
    fun onDismiss(data: AdInfo?)

    fun onDisplay(data: AdInfo?)

    fun onError(error: String?, data: AdInfo?)
}
