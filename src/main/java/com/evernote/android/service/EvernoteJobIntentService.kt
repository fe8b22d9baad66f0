/*
 * Base for job intent services; enqueueJob looks up the subclass's fixed id in JobIds and throws
 * IllegalArgumentException for an unregistered class. Errors from the enqueue call itself never
 * reach the caller.
 */
package com.evernote.android.service

import android.content.Intent
import androidx.core.app.JobIntentService
import com.obnevio.login.AppGlobals

abstract class EvernoteJobIntentService : JobIntentService() {
    companion object {
        @JvmStatic
        fun enqueueJob(cls: Class<out EvernoteJobIntentService>, intent: Intent) {
            val jobId = JobIds.jobIds[cls] ?: throw IllegalArgumentException("Add $cls to jobIds")

            try {
                enqueueWork(AppGlobals.appContext, cls, jobId, intent)
            } catch (ignore: Exception) {
                // Enqueueing failures are only logged
                AppGlobals.logger.debug(EnqueueErrorMessage(jobId))
            }
        }
    }
}
