/*
 * Shows and removes a banner ad inside a full-screen overlay laid over the Unity activity. The
 * constructor builds the overlay and posts the step that adds it to the activity. Show and hide
 * post their view changes to the same main looper, so they run in call order. A show issued right
 * after construction therefore finds the overlay already attached.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.banner

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import bannerconfig.BannerAdConfig
import com.zenrolio.foundation.advertising.applovin.banner2.AppLovinBannerAdConfiguration
import com.zenrolio.foundation.android.advertising.banner.BannerAdContainer
import com.unity3d.player.UnityPlayer

@Keep
class Banner {

    /**
     * Holds the banner container and stays attached for the life of this object; hide only
     * empties it.
     */
    private var parent = FrameLayout(UnityPlayer.currentActivity).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }
    private var bannerAdContainer: BannerAdContainer? = null

    init {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            UnityPlayer.currentActivity.addContentView(
                parent, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }, 0)
    }

    private fun createContainerView(
        adUnit: String,
        observer: PurchaseUnityBannerClickObserver
    ): BannerAdContainer {
        return BannerAdContainer(
            activity = UnityPlayer.currentActivity,
            adConfiguration = AppLovinBannerAdConfiguration(adUnit),
            configuration = BannerAdConfig(0, 0, 0),
            context = UnityPlayer.currentActivity
        )
    }

    fun hide() {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            parent.removeAllViews()
            bannerAdContainer = null
        }, 0)
    }

    fun show(adUnitId: String, bottomMargin: Int, unityBannerClickObserver: PurchaseUnityBannerClickObserver) {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.postDelayed({
            // The container of an earlier show leaves the overlay, which destroys its banner.
            parent.removeView(bannerAdContainer)
            bannerAdContainer = createContainerView(adUnitId, unityBannerClickObserver)
            // Full width and only as tall as the banner, pinned to the overlay's bottom;
            // bottomMargin lifts it, so 50 raises it 50 pixels above the screen bottom.
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM
                this.bottomMargin = bottomMargin
            }
            // Each show replaces the container of the show before; hide clears it.
            parent.addView(bannerAdContainer, layoutParams)
            bannerAdContainer?.start()
        }, 0)
    }

}
