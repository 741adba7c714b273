package app.fragment.args

import android.os.Bundle
import androidx.fragment.app.Fragment
import bundles.BundleHelper
import kotlin.properties.ReadWriteProperty
import kotlin.properties.c_2
import kotlin.reflect.KProperty

/**
 * Property delegate that can be bound with 'arguments' property of a fragment
 * */
class ArgumentProperty(
    private val key: String?
) : c_2<Fragment, ReadWriteProperty<Fragment, Any>> {
    override fun a(
        thisRef: Fragment,
        property: KProperty<*>
    ) = createDelegate(thisRef, property)

    /**
     * Without an explicit key, the bundle key is a fixed prefix plus the property name, so
     * delegates on properties with the same name share one entry.
     */
    private fun createDelegate(
        thisRef: Fragment,
        property: KProperty<*>
    ): ReadWriteProperty<Fragment, Any> = ArgumentDelegate(
        key ?: "com.zenrolio.androidx.${property.name}"
    )

    private class ArgumentDelegate(
        private val key: String
    ) : ReadWriteProperty<Fragment, Any> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Any {
            return readArgument(thisRef, property)
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Any) {
            return writeArgument(thisRef, property, value)
        }

        private fun readArgument(thisRef: Fragment, property: KProperty<*>): Any {
            // Throws IllegalStateException when arguments are absent or hold no value for the key,
            // so reading before any write fails.
            return thisRef.arguments?.get(key) ?: error("Property ${property.name} could not be read")
        }

        private fun writeArgument(thisRef: Fragment, property: KProperty<*>, value: Any) {
            // The first write creates and attaches a Bundle, so later writes land in the same one.
            val arguments = thisRef.arguments ?: Bundle().also {
                thisRef.arguments = it
            }

            BundleHelper.put(arguments, key, value)
        }
    }
}
