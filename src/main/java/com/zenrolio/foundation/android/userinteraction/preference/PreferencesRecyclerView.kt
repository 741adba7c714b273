/*
 * Keeps a RecyclerView with no horizontal scrollbar that clears its adapter only after a delay.
 */
package com.zenrolio.foundation.android.userinteraction.preference

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView

internal class PreferencesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.recyclerViewStyle,
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        isHorizontalScrollBarEnabled = false
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Removing the adapter is deferred instead of applied at once.
        if (adapter != null) {
            super.setAdapter(adapter)
        } else {
            // The null adapter is applied 300 ms later on the view's message queue; non-null
            // adapters apply at once.
            postDelayed({ super.setAdapter(adapter) }, 300)
        }
    }
}
