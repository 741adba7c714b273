package com.zenrolio.foundation.advertising.provider.content

/** What an ad unit tells about the ad it shows: the name of the network that served it. */
class AdInfo(val name: String?) {
    companion object {
        /** For a callback that has no ad to tell about. */
        @JvmField
        val EmptyInfo = AdInfo(null)
    }
}
