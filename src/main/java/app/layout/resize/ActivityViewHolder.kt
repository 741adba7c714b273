/*
 * Holds three views of an activity's window: the decor view, the content view, and the content
 * view's grandparent, which is the layout whose height is watched. onDetach runs cleanup whenever
 * the decor view leaves the window.
 */
package app.layout.resize

import android.app.Activity
import android.view.View
import android.view.ViewGroup

data class ActivityViewHolder(
    val nonResizableLayout: ViewGroup,
    val resizableLayout: ViewGroup,
    val contentView: ViewGroup
) {
    fun onDetach(action: () -> Unit) {
        nonResizableLayout.addOnAttachStateChangeListener(DetachListener(action))
    }

    companion object {
        fun fromActivity(activity: Activity): ActivityViewHolder {
            val nonResizable = activity.window.decorView as ViewGroup
            val content = nonResizable.findViewById<ViewGroup>(android.R.id.content)
            // Assumes the content view's parent and grandparent are ViewGroups; otherwise the cast
            // throws.
            val root = (content.parent as ViewGroup).parent as ViewGroup

            return ActivityViewHolder(
                nonResizableLayout = nonResizable,
                resizableLayout = root,
                contentView = content
            )
        }
    }

    private class DetachListener(private val action: () -> Unit) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            action()
        }
    }
}
