/*
 * Base for classes that the process name provider builds and calls directly at process start, so a
 * real broadcast to them does nothing.
 */
package com.evernote.android.arch.appstart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

abstract class ProcessStartedReceiver : BroadcastReceiver() {

    final override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts are ignored.
    }

    open fun onProcessStarted(context: Context, process: ProcessName) {
    }

    open fun onProcessStartedWithVersion(context: Context, process: ProcessName, versionCodeProvider: VersionCodeProvider) {
    }

    protected fun runOnMainThread(block: () -> Unit) {
        // Posts to the main looper, so the block runs later even when called on the main thread.
        Handler(Looper.getMainLooper()).post(Runnable(block))
    }
}
