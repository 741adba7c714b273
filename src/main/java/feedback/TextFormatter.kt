package feedback

import androidx.core.text.HtmlCompat

/**
 * A helper object that provides common rich-text string processing utility functions.
 */
object TextFormatter {

    /** Converts an HTML string to plain text. */
    fun toPlainText(htmlString: String): String {
        // Run before initialsOf so markup tags don't become initials.
        return parseHtml(htmlString)
    }

    /** Returns the upper-cased initials of the first four words of [text]. */
    fun initialsOf(text: String): String {
        return wordInitials(text)
    }

    private fun parseHtml(htmlString: String): String {
        return HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }

    private fun wordInitials(text: String): String {
        // Only the first four whitespace-separated words count: "Too many ads in the app" gives
        // "TMAI".
        return text.split("\\s+".toRegex())
            .take(4)
            .joinToString(separator = "") { word ->
                word[0].uppercaseChar().toString()
            }
    }
}
