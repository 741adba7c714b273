/*
 * A debug menu setting: a property delegate over one key of the settings store. Reads come from
 * the store, writes go to it, and the listener hears of every change of the key, whether the
 * property or the debug screen wrote it.
 */
package settings

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.zenrolio.foundation.android.ApplicationDelegateBase
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class DebugSetting<T>(
    private val key: String,
    private val initial: T,
    private val onChange: ((T) -> Unit)?,
) : ReadWriteProperty<Any?, T> {

    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) onChange?.invoke(read())
    }

    init {
        current().registerOnSharedPreferenceChangeListener(changeListener)
    }

    @Suppress("UNCHECKED_CAST")
    private fun read(): T = current().all[key] as T? ?: initial

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        current().edit {
            when (value) {
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value.toString())
            }
        }
    }

    companion object {
        fun current(): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance())
    }
}
