/*
 * The one settings store: the application's default SharedPreferences. Every settings name in the
 * code reads and writes here (the debug menu's DebugSetting too), so what the debug screen switches
 * is what the other readers see.
 */
package config

import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.zenrolio.foundation.android.ApplicationDelegateBase

class ApplicationSettings {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance())

    fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = preferences.edit { putBoolean(key, value) }

    fun getLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)

    fun setLong(key: String, value: Long) = preferences.edit { putLong(key, value) }

    fun getInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    fun setInt(key: String, value: Int) = preferences.edit { putInt(key, value) }

    fun getStringSetting(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun setStringSetting(key: String, value: String) = preferences.edit { putString(key, value) }
}
