package com.obnevio.verse

import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import androidx.core.app.JobIntentService
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * Robolectric's job scheduler drops the work handed to enqueue; this one keeps each work intent, so a test can see
 * what the app sent to its services and hand it to the service as Android would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class QueuedWorkScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        queued += work.intent
        return super.enqueue(job, work)
    }

    companion object {
        val queued = mutableListOf<Intent>()

        /**
         * A new process: no work yet, and JobIntentService's per-process cache of enqueuers (which holds the
         * previous test's JobScheduler) starts empty, as it does when Android starts the app.
         */
        fun reset() {
            queued.clear()
            val cache = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer")
            cache.isAccessible = true
            (cache.get(null) as MutableMap<*, *>).clear()
        }
    }
}
