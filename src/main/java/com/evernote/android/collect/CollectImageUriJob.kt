/*
 * Runs when images under the external media store change, passes the changed uris to
 * CollectManager, and always schedules itself again because each scheduled trigger starts one run.
 * The storage permission decides the job type: FULL_PIPELINE when granted, IMMEDIATELY otherwise.
 * If CollectManager cannot take the uris, they are queued through ImageJobDispatcher instead.
 * onStartJob finishes its work before returning, so it reports false and never calls jobFinished.
 */
package com.evernote.android.collect

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.evernote.android.job.JobManager
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.shared.base.core.logging.Logger2

/**
 * Job triggered by changes under [MediaStore.Images.Media.EXTERNAL_CONTENT_URI]. It hands the changed
 * image uris to Collect and schedules itself again after every run.
 */
@RequiresApi(Build.VERSION_CODES.N)
class CollectImageUriJob : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        try {
            val logger = Logger2.instance
            if (logger.isLoggable(3, null)) {
                logger.println(3, null, null, "onStartJob, uris " + params.triggeredContentUris?.size)
            }
            // triggeredContentUris may be null; then nothing is handed on, but the finally block
            // still reschedules.
            val uris = params.triggeredContentUris
            if (uris != null) {
                val type = if (PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
                    CollectImagesJobType.FULL_PIPELINE
                } else {
                    CollectImagesJobType.IMMEDIATELY
                }
                JobManager.create(applicationContext)

                try {
                    val manager = CollectManager.getInstance(this)
                    manager.handleImageUris(type, uris.toList())
                } catch (e: Throwable) {
                    // Any failure getting or using the manager falls back to queueing the same
                    // uris and type.
                    ImageJobDispatcher.enqueue(type, uris.toList())
                }
            }
        } catch (e: Throwable) {
            // A failure while reporting is swallowed so the error is still logged and the job
            // rescheduled.
            try {
                CollectManager.getInstance(applicationContext).reportError(e)
            } catch (e1: Throwable) {
                // ignore
            }
            Logger2.instance.log(6, null, e, null)
            return false
        } finally {
            // Runs after success and after failure, keeping the trigger registered.
            schedule(this)
        }
        // false tells the scheduler the work is already done.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // false asks the scheduler not to reschedule a stopped run.
        return false
    }

    companion object {

        private const val JOB_ID = 1073741829

        @JvmStatic
        fun schedule(context: Context) {
            val jobScheduler = context.getSystemService(JobScheduler::class.java)
            // Any pending job with this id is cancelled first, so only one trigger job is
            // registered.
            if (jobScheduler!!.getPendingJob(JOB_ID) != null) {
                jobScheduler.cancel(JOB_ID)
            }

            // FLAG_NOTIFY_FOR_DESCENDANTS also fires for changes to uris under the images uri,
            // such as a single image's row.
            val job = JobInfo.Builder(
                JOB_ID,
                ComponentName(context, CollectImageUriJob::class.java)).addTriggerContentUri(
                JobInfo.TriggerContentUri(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS
                )
            ).build()
            jobScheduler.schedule(job)
            val logger = Logger2.instance
            if (logger.isLoggable(3, null)) {
                logger.println(3, null, null, "Scheduled CollectImageUriJob")
            }
        }
    }
}
