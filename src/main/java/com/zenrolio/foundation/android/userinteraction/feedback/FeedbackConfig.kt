/*
 * What the feedback screen needs: the address its report goes to, the tags the report carries, the
 * issues the user picks from (string resources), and its theme. The application builds it through
 * Builder.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeedbackConfig(
    val email: String,
    val tags: List<String>,
    val options: List<Int>,
    val theme: Int,
) : Parcelable {

    class Builder {
        private var email = ""
        private var tags = emptyList<String>()
        private val options = mutableListOf<Int>()
        private var theme = 0

        fun setEmail(address: String) = apply { email = address }

        fun setTags(vararg values: String) = apply { tags = values.toList() }

        fun addOption(option: Int) = apply { options.add(option) }

        fun setTheme(themeResId: Int) = apply { theme = themeResId }

        fun build() = FeedbackConfig(email, tags, options.toList(), theme)
    }
}
