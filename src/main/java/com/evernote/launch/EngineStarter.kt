/*
 * Starts the OEM jobs on an IO thread only when the OEM engine says to extend for the app context;
 * errors end the work silently, and nothing waits for it.
 */
package com.evernote.launch

import android.app.Activity
import com.evernote.engine.oem.OEMEngine
import io.reactivex.schedulers.Schedulers

/** Starts the background engines once the app is launched. */
object EngineStarter {

    @JvmStatic
    fun fireUpEngines(activity: Activity) {
        val context = activity.applicationContext
        if (OEMEngine.getInstance().shouldExtend(context)) {
            OEMEngine.getInstance().startOemJobs(context).subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
        }
    }
}
