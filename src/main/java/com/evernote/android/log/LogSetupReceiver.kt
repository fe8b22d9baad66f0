/*
 * Configures logging on each process start, whatever the process name, through the file-sharing
 * adapter component's log configurator.
 */
package com.evernote.android.log

import android.content.Context
import com.evernote.android.arch.appstart.ProcessName
import com.evernote.android.arch.appstart.ProcessStartedReceiver
import com.evernote.shared.base.app.component.ComponentInjector

class LogSetupReceiver : ProcessStartedReceiver() {

    override fun onProcessStarted(context: Context, processName: ProcessName) {
        ComponentInjector.getComponent(context, FileSharingAppAdapter::class.java).logConfigurator().configure()
    }
}
