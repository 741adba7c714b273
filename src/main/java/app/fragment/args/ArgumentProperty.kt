/*
 * Lets a Fragment property be declared by delegation, so that reading and writing it go through
 * the fragment's arguments Bundle. provideDelegate runs once for each delegated property and fixes
 * the Bundle key, either the key given or a default built from the property name. ArgumentDelegate
 * then reads and writes that key.
 */
package app.fragment.args

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that can be bound with 'arguments' property of a fragment
 * */
class ArgumentProperty<T : Any>(
    private val key: String?
) : PropertyDelegateProvider<Fragment, ReadWriteProperty<Fragment, T>> {
    override operator fun provideDelegate(
        thisRef: Fragment,
        property: KProperty<*>
    ) = createDelegate(thisRef, property)

    private fun createDelegate(
        thisRef: Fragment,
        property: KProperty<*>
    ): ReadWriteProperty<Fragment, T> = ArgumentDelegate(
        key ?: "com.zenrolio.androidx.${property.name}"
    )

    private class ArgumentDelegate<T : Any>(
        private val key: String
    ) : ReadWriteProperty<Fragment, T> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            return readArgument(thisRef, property)
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            return writeArgument(thisRef, property, value)
        }

        private fun readArgument(thisRef: Fragment, property: KProperty<*>): T {
            // Throws IllegalStateException naming the property when there is no arguments Bundle
            // or the key holds no non-null value.
            return thisRef.arguments?.get(key) as T? ?: error("Property ${property.name} could not be read")
        }

        private fun writeArgument(thisRef: Fragment, property: KProperty<*>, value: T) {
            // Creates and attaches an empty Bundle on the first write if the fragment has none, so
            // later reads find the value.
            val arguments = thisRef.arguments ?: Bundle().also {
                thisRef.arguments = it
            }

            arguments.putAll(bundleOf(key to value))
        }
    }
}
