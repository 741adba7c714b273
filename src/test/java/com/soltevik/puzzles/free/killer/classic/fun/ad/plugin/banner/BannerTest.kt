/*
 * Checks that Banner.show places a loaded MaxAdView inside a BannerAdContainer on an overlay at
 * the top of the activity's content view. The container sits at the bottom with the given margin.
 * A second show replaces the container rather than adding another, and hide empties the overlay.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.banner

import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.soltevik.puzzles.free.killer.classic.`fun`.GameActivity
import com.zenrolio.foundation.android.advertising.banner.BannerAdContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @Test
    fun showPutsALoadedBannerAtTheBottomAndHideRemovesIt() {
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val banner = Banner()
        val observer = object : PurchaseUnityBannerClickObserver {
            override fun onBannerClicked() {}
        }
        // The 50 becomes the container's bottom margin, and this observer ignores clicks.
        banner.show("banner-1", 50, observer)
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The overlay is the last child of the content view, so it is drawn above the game.
        val overlay = content.getChildAt(content.childCount - 1) as ViewGroup
        val container = overlay.getChildAt(0) as BannerAdContainer
        val params = container.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.BOTTOM, params.gravity)
        assertEquals(50, params.bottomMargin)
        assertTrue(container.getChildAt(0) is MaxAdView)

        // A second show replaces the first container instead of stacking another.
        banner.show("banner-2", 50, observer)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, overlay.childCount)

        // hide leaves the overlay in place but removes its container.
        banner.hide()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, overlay.childCount)
    }
}
