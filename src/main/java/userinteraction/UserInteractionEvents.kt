package userinteraction

import java.util.concurrent.CopyOnWriteArrayList

/** The outcomes of the library's screens (such as a purchase), handed to every listener. */
object UserInteractionEvents {
    private val listeners = CopyOnWriteArrayList<(Any) -> Unit>()

    fun addListener(listener: (Any) -> Unit) {
        listeners.add(listener)
    }

    fun post(event: Any) {
        listeners.forEach { it(event) }
    }
}
