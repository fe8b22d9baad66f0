/*
 * When a process starts, this acts only in the main process and only for version codes at or below
 * a fixed threshold. Then, if the collect feature is enabled, it clears the upgrade-needed flag in
 * the collect settings and clears the stored jobs when no pending work remains.
 */
package com.evernote.android.collect

import android.content.Context
import com.evernote.android.arch.appstart.ProcessName
import com.evernote.android.arch.appstart.ProcessStartedReceiver
import com.evernote.android.arch.appstart.VersionCodeProvider
import com.obnevio.login.AppGlobals

class CollectUpgradeReceiver : ProcessStartedReceiver() {

    override fun onProcessStartedWithVersion(context: Context, process: ProcessName, versionCodeProvider: VersionCodeProvider) {
        // Only do something in the main process
        if (process != ProcessName.MAIN) {
            return
        }

        // only when the version code is 1081130 or lower
        if (versionCodeProvider.versionCode() <= 1_081_130) {

            runOnMainThread {
                val manager = CollectManager.getInstance(context)
                val session = manager.session()
                val settings = manager.settings()

                if (AppGlobals.features().isCollectEnabled()) {
                    // The flag is cleared only when the feature is enabled; otherwise the settings
                    // are left as they are.
                    settings.setUpgradeNeeded(false)

                    // clear jobs when nothing is pending
                    if (settings.pendingCount() == 0) {
                        settings.clearJobs()
                    }
                }
            }
        }
    }
}
