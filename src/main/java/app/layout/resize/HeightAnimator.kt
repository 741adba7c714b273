/*
 * Animates the activity content view's height whenever the watched layout changes size. attach
 * builds the view holder and asks PreDrawRegistrar to report size changes. It also cancels the
 * animation when the decor view detaches.
 */
package app.layout.resize

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

object HeightAnimator {

    /**
     * One animator is shared by every attached activity, and each new resize cancels the one still
     * running.
     */
    private var animator: ValueAnimator = ObjectAnimator()

    private fun animateHeight(holder: ActivityViewHolder, event: ResizeEvent) {
        val view = holder.contentView
        // Pins the content back to the old height so the animation starts there. For example, a
        // change from 1800 to 1000 shows 1800 first, then shrinks over 300 ms.
        view.layoutParams = view.layoutParams.apply { height = event.oldHeight }
        animator.cancel()
        animator = ValueAnimator.ofInt(event.oldHeight, event.newHeight).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 300
            addUpdateListener { animation -> applyAnimatedHeight(view, animation) }
            start()
        }
    }

    private fun applyAnimatedHeight(view: ViewGroup, animation: ValueAnimator) {
        view.layoutParams = view.layoutParams.apply { height = animation.animatedValue as Int }
    }

    private fun onHeightChange(holder: ActivityViewHolder, event: ResizeEvent) {
        animateHeight(holder, event)
    }

    private fun cancelAnimation() {
        animator.cancel()
        animator.removeAllUpdateListeners()
    }

    fun attach(activity: Activity) {
        val viewHolder = ActivityViewHolder.fromActivity(activity)
        PreDrawRegistrar.register(viewHolder) { event -> onHeightChange(viewHolder, event) }
        viewHolder.onDetach { cancelAnimation() }
    }
}
