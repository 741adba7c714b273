/*
 * The one analytics event type: a name with string parameters. SimpleEvent is the plain event
 * that callers build from a name and Param values; EventBuilder collects the parameters that the
 * logEvent(name) { ... } form adds.
 */
package analytics

interface Event {
    val name: String
    val parameters: Map<String, String?>
}

open class SimpleEvent(override val name: String, vararg parameters: Param) : Event {
    override val parameters: Map<String, String?> = parameters.associate { it.name to it.value }
}

class Param(val name: String, val value: String?) {
    companion object {
        @JvmStatic
        fun create(name: String, value: String?) = Param(name, value)
    }
}

class EventBuilder {
    internal val parameters = mutableListOf<Param>()

    fun add(parameter: Param) {
        parameters.add(parameter)
    }

    infix fun String.hasValue(value: String?) = Param(this, value)
}
