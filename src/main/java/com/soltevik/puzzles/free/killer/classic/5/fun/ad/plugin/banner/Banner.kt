/*
 * Shows one ad banner at a time over the Unity activity. Each Banner builds a full-screen
 * FrameLayout overlay, and its init block attaches that overlay to the activity's content. show
 * swaps in a fresh BannerAdContainer pinned to the bottom and starts it, and hide empties the
 * overlay. All view work is posted to the main looper, and those posts share one queue, so they
 * run in call order and the overlay is attached before any container is added to it.
 */
package com.soltevik.puzzles.free.killer.classic.`5`.`fun`.ad.plugin.banner

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.zenrolio.foundation.advertising.applovin.banner2.AppLovinBannerAdConfiguration
import com.zenrolio.foundation.android.advertising.banner.BannerAdContainer
import com.unity3d.player.UnityPlayer
import e3.BannerSize

@Keep
class Banner {
    private var bannerAdContainer: BannerAdContainer? = null

    /**
     * The overlay is built on the constructing thread but is only attached to the window by the
     * task that init posts.
     */
    private var parent = FrameLayout(UnityPlayer.currentActivity).also {
        it.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    init {
        Handler(Looper.getMainLooper()).postDelayed({
            UnityPlayer.currentActivity.addContentView(
                parent,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            )
        }, 0)
    }

    private fun createContainerView(
        adUnitId: String,
        unityBannerClickObserver: PurchaseUnityBannerClickObserver
    ): BannerAdContainer {
        val currentActivity = UnityPlayer.currentActivity

        return BannerAdContainer(
            UnityPlayer.currentActivity,
            currentActivity,
            AppLovinBannerAdConfiguration(adUnitId),
            bannerSize = BannerSize(0, 0, 0)
        )
    }

    fun show(
        adUnitId: String,
        bottomMarginPixels: Int,
        unityBannerClickObserver: PurchaseUnityBannerClickObserver
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The container of an earlier call leaves the overlay, which destroys its banner.
            parent.removeView(bannerAdContainer)
            bannerAdContainer = createContainerView(
                adUnitId,
                unityBannerClickObserver
            )
            // Each call replaces the container of the call before, and hide() removes it.
            parent.addView(bannerAdContainer, FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM
                // The margin lifts the banner off the overlay's bottom edge; for example, 120 puts
                // the banner's lower edge 120 pixels above the bottom.
                bottomMargin = bottomMarginPixels
            })
            bannerAdContainer?.start()
        }, 0)
    }

    fun hide() {
        Handler(Looper.getMainLooper()).postDelayed({
            parent.removeAllViews()
            bannerAdContainer = null
        }, 0)
    }
}
