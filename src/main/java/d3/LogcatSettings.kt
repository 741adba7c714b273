package d3

import android.util.Log

/** Settings of the Logcat analytics module: the priority it logs at. */
class LogcatSettings(val priority: Int) {
    companion object {
        fun debug() = LogcatSettings(Log.DEBUG)
    }
}
