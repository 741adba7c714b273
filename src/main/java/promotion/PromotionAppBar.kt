/*
 * The app bar of the features promotion screen: a Material toolbar that casts its shadow only while
 * the list is scrolled away from the top.
 */
package promotion

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.MaterialToolbar

class PromotionAppBar(context: Context, attrs: AttributeSet?) : MaterialToolbar(context, attrs) {
    fun setShadowVisibility(isVisible: Boolean) {
        elevation = if (isVisible) 4 * resources.displayMetrics.density else 0f
    }
}
