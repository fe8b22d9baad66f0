/*
 * Runs one image-collection job as a foreground service, reading the job id, type, URIs, document
 * cap and recent-scan flag from the intent extras written by startCollecting. It starts a progress
 * notification first, uses a running-job id in settings as a crash marker, and builds an image
 * stream from the controller. Ready results are saved through the repository and collected into
 * one list, after which a summary notification is shown. The finally block always resets the
 * marker and removes the foreground notification, whether the job succeeds, fails or stops early.
 */
package com.evernote.android.collect

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.evernote.android.collect.notification.NotificationHelper
import logging.Logger

class CollectImagesForegroundService : IntentService("CollectImagesForegroundService") {

    override fun onHandleIntent(intent: Intent?) {
        val collectManager = CollectManager.getInstance(this)
        // An intent without an id falls back to 1, which is also the notification id used for
        // startForeground and showProgress.
        val id = intent?.getIntExtra(EXTRA_ID, 1) ?: 1
        val type = intent?.getSerializableExtra(EXTRA_TYPE)
                ?.let { it as CollectImagesJobType }
                ?: CollectImagesJobType.ONLY_PASSED_URIS
        val uris = intent?.getParcelableArrayListExtra<Uri>(EXTRA_URIS) ?: arrayListOf()
        val maxDocs = intent?.getIntExtra(EXTRA_MAX_DOCS, Int.MAX_VALUE) ?: Int.MAX_VALUE
        // With a cap of 0 or 1 a progress bar carries no useful steps, so it is hidden in every
        // notification for this job.
        val hideProgressBar = maxDocs <= 1
        val recentScan = intent?.getBooleanExtra(EXTRA_RECENT_SCAN, false) ?: false

        try {
            Logger.d("Start CollectImagesService ID: $id")

            // start ongoing notification
            startForeground(id, collectManager.notificationHelper().createNotification(
                    0,
                    1000,
                    hideProgressBar)
            )

            // startForeground is called before this check so the service still meets the
            // foreground-start requirement even when there is nothing to do.
            if (intent == null) {
                return // the finally block clears the running job
            }

            // check if currently an id is running
            if (collectManager.settings().runningJobId() != -1) {
                Logger.d("Just fail the job $id, we most likely failed the last time due to a native level crash")
                collectManager.imageController().jobs().failJob()
                return  // the finally block clears the running job
            }

            Logger.d("Set currently running job to $id")
            // The id is stored before any work starts, so a crash during processing leaves it set
            // for the check above on the next run.
            collectManager.settings().setRunningJobId(id)

            // do real work

            val controller = collectManager.imageController()

            // The two clip types build the same stream: the passed URIs are scanned first, then
            // the recent images follow.
            val images = when (type) {
                CollectImagesJobType.ANY_CLIPS_AVAILABLE -> {
                    controller.scanUris(uris)
                            .concatWith(controller.recentImages())
                }
                CollectImagesJobType.RESTORE_ALL_CLIPS -> {
                    controller.scanUris(uris)
                            .concatWith(controller.recentImages())
                }
                CollectImagesJobType.ONLY_PASSED_URIS -> {
                    controller.fromUris(uris)
                }
            }

            // Counts ready images during a recent scan. For example, with maxDocs 4, the third
            // ready image gives 3 / 4 = 0.75, which is shown as 750 of 1000.
            var docsCount = 0

            // get images from controller
            images.doOnNext { result ->
                if (!recentScan) { // in recent scan we handle the progress only for ready images
                    showProgress(this@CollectImagesForegroundService, collectManager.notificationHelper(), id, result.progress(), hideProgressBar)
                }
            }
            .filter { result -> result.isReady }
            .doOnNext { if(recentScan) showProgress(this@CollectImagesForegroundService, collectManager.notificationHelper(), id, (++docsCount * 1f) / maxDocs, hideProgressBar) }
            .flatMap { result ->
                // update settings
                collectManager.settings().incrementProcessed()

                // Each ready image is saved in its own batch, and the processed counter is
                // incremented before the save.
                collectManager.repository().saveBatch(listOf(result.image()))
            }
            .take(maxDocs.toLong())
            .toList()
            .onErrorReturnItem(emptyList())
            .blockingGet()
            .apply {
                // Any stream error yields an empty list, so an error is treated as finding no images
                // rather than reaching the catch.
                val size = size
                Logger.i("Found $size images")
                val notificationHelper = collectManager.notificationHelper()
                // No images while the processed count is zero show the no-images notification.
                if (size == 0 && collectManager.settings().processedCount() == 0) {
                    notificationHelper.showNoImages()
                } else if (size == 1) {
                    notificationHelper.showSingleImage(get(0))
                } else if (size > 1) {
                    notificationHelper.showImages(this)
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, "CollectImagesService failed")
        } finally {
            // This runs after the early returns, after errors caught above, and after success
            // alike.
            clearRunningJob(collectManager, id)
        }
    }

    /**
     * Resets the running-job marker to the -1 sentinel that onHandleIntent checks, and removes the
     * notification started at the beginning of the job.
     */
    private fun clearRunningJob(collectManager: CollectManager, id: Int) {
        // clear jobs
        collectManager.settings().clearJobs()

        collectManager.settings().setRunningJobId(-1)
        Logger.d("Clear currently running job $id")

        // stop ongoing notification
        stopForeground(true)
    }


    companion object {
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_TYPE = "EXTRA_TYPE"
        private const val EXTRA_MAX_DOCS = "EXTRA_MAX_DOCS"
        private const val EXTRA_RECENT_SCAN = "EXTRA_RECENT_SCAN"
        private const val EXTRA_URIS = "EXTRA_URIS"

        /**
         * The URIs are copied into an ArrayList because the parcelable list extra accepts only
         * that type.
         */
        fun startCollecting(context: Context, id: Int, type: CollectImagesJobType, uris: List<Uri>, maxDocs: Int, recentScan: Boolean) {
            val arrayList = ArrayList(uris)
            val intent = Intent(context, CollectImagesForegroundService::class.java).apply {
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_MAX_DOCS, maxDocs)
                putParcelableArrayListExtra(EXTRA_URIS, arrayList)
                putExtra(EXTRA_RECENT_SCAN, recentScan)
            }

            // A service started this way must call startForeground soon after it starts, which
            // onHandleIntent does before any other work.
            ContextCompat.startForegroundService(context, intent)

            Logger.d("Scheduled CollectImagesService, id $id type $type uris ${arrayList.size} ${arrayList.joinToString()}")
        }

        /**
         * Scales a 0..1 fraction to a 0..1000 bar, so 0.375 becomes 375. Posting under the job id
         * replaces the current foreground notification instead of adding a new one.
         */
        fun showProgress(service: CollectImagesForegroundService, notificationHelper: NotificationHelper, id: Int, progress: Float, hideProgressBar: Boolean) {
            val notificationManager = NotificationManagerCompat.from(service)
            val maxProgress = 1000
            val currentProgress = (progress * maxProgress).toInt()
            val notification = notificationHelper.createNotification(currentProgress, maxProgress, hideProgressBar)
            notificationManager.notify(id, notification)
        }
    }
}
