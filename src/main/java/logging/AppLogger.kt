package logging

import android.util.Log

/** Writes a part's messages to the Android log under the part's tag. */
class AppLogger(private val tag: String) {
    fun info(message: String) {
        Log.i(tag, message)
    }

    fun infoFormat(format: String, vararg args: Any?) {
        Log.i(tag, String.format(format, *args))
    }
}

object AppLoggerFactory {
    @JvmStatic
    fun getLogger(tag: String) = AppLogger(tag)
}
