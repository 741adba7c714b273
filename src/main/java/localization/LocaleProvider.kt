package localization

import java.util.Locale

/** The locale the app runs in: the device's. */
class LocaleProvider private constructor() {
    fun getLocale(): Locale = Locale.getDefault()

    companion object {
        private val instance = LocaleProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
