package com.evernote.android.collect.notification

import com.evernote.android.collect.CollectManager
import com.evernote.android.job.Job
import com.evernote.android.media.processor.MediaProcessorDecision

/**
 * The "save" action of a collect notification: the images it names are kept (saved, as the gallery's save does) and
 * leave the images waiting for review.
 */
class CollectNotificationActionJob : Job() {

    override fun onRunJob(params: Params): Result {
        val ids: IntArray = params.a().f("EXTRA_IMAGE_IDS") ?: return Result.FAILURE
        val manager = CollectManager.getInstance(context)
        val images = ids.toList().mapNotNull { manager.imageStore.findImage(it) }
        manager.imageStore.setDecisions(images, MediaProcessorDecision.SAVED).blockingGet()
        for (image in images) manager.getSettings().addSavedImage(image.uri.toString())
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "CollectNotificationActionJob"
    }
}
