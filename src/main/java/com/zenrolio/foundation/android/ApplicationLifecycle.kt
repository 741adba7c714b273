/*
 * Counts started activities and mirrors the count onto a lifecycle registry: STARTED while at
 * least one activity is started, CREATED otherwise. The callbacks are registered on the
 * application when the object is built.
 */
package com.zenrolio.foundation.android

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import lifecycle.ActivityLifecycleCallbacksAdapter

/** The application's lifecycle: created with it, started while any of its activities is started. */
internal class ApplicationLifecycle(application: Application) : ActivityLifecycleCallbacksAdapter(), LifecycleOwner {
    override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        // The old count is compared, so only the step from 0 to 1 moves the state to STARTED.
        if (startedActivities++ == 0) lifecycle.currentState = Lifecycle.State.STARTED
    }

    override fun onActivityStopped(activity: Activity) {
        // Only the step from 1 to 0 moves the state back to CREATED.
        if (--startedActivities == 0) lifecycle.currentState = Lifecycle.State.CREATED
    }
}
