package preferences

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A Boolean property kept in these preferences under the key that [key] gives for it. */
fun SharedPreferences.booleanPreference(
    key: (KProperty<*>) -> String,
    defaultValue: Boolean = false,
) = object : ReadWriteProperty<Any, Boolean> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = getBoolean(key(property), defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
        edit { putBoolean(key(property), value) }
}
