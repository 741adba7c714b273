/*
 * Gives the main looper and its thread for main-thread work.
 */
package app.mainthread

import android.os.Looper

internal object MainThread {

    val mainLooper: Looper = Looper.getMainLooper()

    val mainThread: Thread = mainLooper.thread
}
