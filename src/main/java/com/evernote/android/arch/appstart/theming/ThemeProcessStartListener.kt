/*
 * At each process start, registers a ThemeChangeBroadcastReceiver tagged with that process, so
 * theme change broadcasts reach each process this listener is started in.
 */
package com.evernote.android.arch.appstart.theming

import android.content.Context
import android.content.IntentFilter
import com.evernote.android.arch.appstart.ProcessName
import com.evernote.android.arch.appstart.ProcessStartedReceiver
import com.evernote.android.arch.common.visibility.ComponentLookup
import com.evernote.shared.base.app.component.ComponentInjector

class ThemeProcessStartListener : ProcessStartedReceiver() {

    override fun onProcessStarted(context: Context, process: ProcessName) {
        val visibilityTracker = ComponentInjector
                .getComponent(context, ComponentLookup::class.java)
                .visibilityTracker()

        // Registers on the context passed in by the process name provider and hands the shared
        // visibility tracker to the receiver.
        context.registerReceiver(ThemeChangeBroadcastReceiver(process, visibilityTracker), IntentFilter("com.evernote.util.darktheme.THEME_ACTION"))
    }
}
