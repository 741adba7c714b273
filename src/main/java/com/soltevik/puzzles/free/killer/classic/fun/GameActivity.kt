/*
 * Extends UnityActivity so that every setContentView overload first lets the superclass install
 * the content, then initializes in-app purchases with this activity.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.purchase.InAppPurchaseHandler

@Keep
class GameActivity: UnityActivity(){
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // This runs after super, so the layout is already set, and each further setContentView
        // call repeats the initialization.
        InAppPurchaseHandler.initializeInAppPurchase(this)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        InAppPurchaseHandler.initializeInAppPurchase(this)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        InAppPurchaseHandler.initializeInAppPurchase(this)
    }
}
