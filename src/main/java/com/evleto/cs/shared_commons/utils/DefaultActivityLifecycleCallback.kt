/*
 * Gives every ActivityLifecycleCallbacks method an empty default body, so implementers override
 * only the events they need.
 */
package com.evleto.cs.shared_commons.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal interface DefaultActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    /**
     * AppHelper.initActivity overrides this method and onActivityResumed; every other event falls
     * through to these no-ops.
     */
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
