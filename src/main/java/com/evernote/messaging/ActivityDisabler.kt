package com.evernote.messaging

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager

/**
 * Turns an activity's component off, so that the links it answers no longer reach it (e.g. when
 * it is opened although nobody is signed in). The process keeps running.
 */
class ActivityDisabler(private val activity: Activity) {

    fun disable() {
        activity.packageManager.setComponentEnabledSetting(
            ComponentName(activity, activity.javaClass),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }
}
