package com.obnevio.verse

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * The job scheduler as Android runs the work handed to enqueue: it starts the work's service on the main thread (once
 * a process) and hands it each work intent in turn on a thread of its own (onHandleWork). It keeps each work intent
 * too, so a test can see what the app sent to its services.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class QueuedWorkScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        queued += work.intent
        Handler(Looper.getMainLooper()).post {
            val service = services.getOrPut(job.service.className) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(job.service.className) as Class<Service>).create().get()
            }
            running.incrementAndGet()
            worker.execute {
                try {
                    handleWork.invoke(service, work.intent)
                } catch (e: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
                } finally {
                    running.decrementAndGet()
                }
            }
        }
        return super.enqueue(job, work)
    }

    companion object {
        val queued = mutableListOf<Intent>()
        private val services = HashMap<String, Service>()
        private val worker = Executors.newSingleThreadExecutor()
        private val running = AtomicInteger()
        private val handleWork = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }

        /**
         * A new process: the last one's work has ended, no work yet, no service started, and JobIntentService's per-process cache of enqueuers
         * (which holds the previous test's JobScheduler) starts empty, as it does when Android starts the app.
         */
        fun reset() {
            while (running.get() > 0) Thread.sleep(10)
            queued.clear()
            services.clear()
            val cache = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer")
            cache.isAccessible = true
            (cache.get(null) as MutableMap<*, *>).clear()
        }

        /** Runs the main looper until the work handed to services so far (and the work it hands on) is done. */
        fun finishWork() {
            val main = shadowOf(Looper.getMainLooper())
            do {
                main.idle()
                Thread.sleep(10)
            } while (running.get() > 0)
            main.idle()
        }
    }
}
