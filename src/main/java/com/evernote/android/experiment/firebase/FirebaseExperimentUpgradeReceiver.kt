/*
 * Runs the payment component's experiment updater, forced, on the main thread when the main
 * process starts; other processes do nothing.
 */
package com.evernote.android.experiment.firebase

import android.content.Context
import com.evernote.android.arch.appstart.ProcessName
import com.evernote.android.arch.appstart.ProcessStartedReceiver
import com.evernote.android.arch.appstart.VersionCodeProvider
import com.evernote.PaymentManager
import com.evernote.shared.base.app.component.ComponentInjector

class FirebaseExperimentUpgradeReceiver : ProcessStartedReceiver() {
    override fun onProcessStartedWithVersion(
        context: Context,
        processName: ProcessName,
        versionCodeProvider: VersionCodeProvider
    ) {
        // Returning early keeps helper processes from starting the forced update.
        if (processName != ProcessName.MAIN) return

        runOnMainThread {
            ComponentInjector.getComponent(context, PaymentManager::class.java)
                .experimentUpdater()
                .setForced(true)
                .execute()
        }
    }
}
