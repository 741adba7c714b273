/*
 * Stores a ViewTag on each view, created on first access, and resets it. resetChildren covers the
 * view and all its descendants; resetGroupChildren covers only direct children.
 */
package ui.tags

import android.view.View
import android.view.ViewGroup

import androidx.core.view.allViews
import androidx.core.view.children

private val viewTagKey = TagIds.viewTag
private val visibilityTagKey = TagIds.visibilityFlag

fun View.resetChildren() {
    allViews.forEach {
        it.getViewTag().reset()
    }
}

fun ViewGroup.resetGroupChildren() {
    children.forEach {
        it.getViewTag().reset()
    }
}

fun View.setViewFlag(isVisible: Boolean) {
    setTag(visibilityTagKey, isVisible)
}

private fun View.getViewTag(): ViewTag {
    // The new tag is stored on the view, so later calls return the same instance.
    return getTag(viewTagKey) as ViewTag? ?: ViewTag().also { setTag(viewTagKey, it) }
}
