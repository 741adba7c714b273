package d3

import android.util.Log

/** Settings of the Logcat analytics module (vendor name kept): the priority it logs at. */
class e_2(val priority: Int) {
    companion object e {
        fun a() = e_2(Log.DEBUG)
    }
}
