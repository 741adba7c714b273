/*
 * Turns the A/B test entries held in tagMap into one bracketed tag per test, shortening test names
 * and variant values to initials. FeedbackReport.buildMessage adds the result to its message
 * header.
 */
package feedback

import java.util.Locale

/**
 * Builds the A/B test tags added to feedback messages.
 */
object AbTestTags {
    private var isNewMode: Boolean = false
    private val tagMap: MutableMap<String, Map<String, String?>> = mutableMapOf()

    /** Abbreviates a name to the upper-cased first letters of its words. */
    private fun toInitials(s: String): String = s
        .split(Regex("(?=[\\p{Lu} _])"))
        .filterNot(String::isBlank)
        .map { it.trim(' ', '_') }
        .joinToString("", transform = ::capitalizeFirst)

    private fun capitalizeFirst(it: String) = it.first().uppercase(Locale.ROOT)
    private fun formatEntry(entry: Map.Entry<String, String?>) =
        entry.value?.let(::toInitials).orEmpty()

    fun buildTagString(): String = StringBuilder().apply {
        tagMap.forEach { test ->
            val mode = if (isNewMode) "N" else "O"

            val values = test.value.entries.filterNot { it.value.isNullOrEmpty() }
                .joinToString("|", transform = ::formatEntry)

            if (values.isNotEmpty()) {
                // A test "darkTheme" with value "new_layout" in new mode gives [Ab:N|DT|NL]. A
                // test whose values are all null or empty adds nothing.
                append("[Ab:$mode|${toInitials(test.key)}|$values]")
            }
        }
    }.toString()
}
