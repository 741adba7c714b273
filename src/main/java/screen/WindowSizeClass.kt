package screen

import android.app.Activity
import screensize.BoxSize

/** The width and height of an activity's window, in dp. */
class WindowSizeClass(val width: BoxSize, val height: BoxSize) {
    companion object {
        fun from(activity: Activity): WindowSizeClass {
            val configuration = activity.resources.configuration
            return WindowSizeClass(BoxSize(configuration.screenWidthDp), BoxSize(configuration.screenHeightDp))
        }
    }
}
