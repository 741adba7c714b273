/*
 * Runs an action on every start, or every stop, of a lifecycle, for as long as the lifecycle lasts,
 * or once at its destruction.
 */
package com.zenrolio.androidx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun Lifecycle.doOnStart(action: () -> Unit) = addObserver(object : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = action()
})

fun Lifecycle.doOnStop(action: () -> Unit) = addObserver(object : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) = action()
})

fun Lifecycle.doOnDestroy(action: () -> Unit) = addObserver(object : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) = action()
})
