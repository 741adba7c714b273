/*
 * Watches the decor view's pre-draw passes and reports each height change of the resizable layout
 * as a ResizeEvent. The listener is removed when the decor view detaches.
 */
package app.layout.resize

import android.view.ViewTreeObserver

object PreDrawRegistrar {

    fun register(viewHolder: ActivityViewHolder, listener: (ResizeEvent) -> Unit) {
        val preDrawListener = PreDrawListener(viewHolder, listener)
        viewHolder.run {
            nonResizableLayout.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            onDetach { unregister(viewHolder, preDrawListener) }
        }
    }

    private fun unregister(viewHolder: ActivityViewHolder, listener: PreDrawListener) {
        viewHolder.nonResizableLayout.viewTreeObserver.removeOnPreDrawListener(listener)
    }

    private class PreDrawListener(
        private val viewHolder: ActivityViewHolder,
        private val listener: (ResizeEvent) -> Unit
    ) : ViewTreeObserver.OnPreDrawListener {

        /**
         * -1 means no height has been seen yet, so the first pass only records the height and
         * reports nothing.
         */
        private var lastHeight = -1

        private fun checkHeightChanged(): Boolean {
            val height = viewHolder.resizableLayout.height
            if (height == lastHeight)
                return false
            if (lastHeight != -1) {
                val offset = viewHolder.resizableLayout.top
                // Shrinking means the layout is shorter than the decor view below the layout's top
                // edge. With a decor height of 2000 and a top of 80, heights under 1920 count.
                val isShrinking = height < viewHolder.nonResizableLayout.height - offset
                listener(ResizeEvent(isShrinking, height, lastHeight))
            }
            lastHeight = height

            return true
        }

        override fun onPreDraw(): Boolean {
            // Returning false on a change cancels this frame's draw after the listener has run.
            return !checkHeightChanged()
        }
    }
}
