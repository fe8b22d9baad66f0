/*
 * Every notification here uses the collect channel and the launcher icon. Result notifications
 * share one fixed id, and all of them get a review tap and a delete intent; only the image result
 * also gets a save action carrying the image ids.
 */
package com.evernote.android.collect.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.evernote.android.collect.image.CollectImageController
import com.obnevio.verse.R

/**
 * The collect notifications: a job's progress while it runs, then what it found, with the actions
 * [NotificationActionReceiver] handles (review opens the gallery, save keeps the images).
 */
class NotificationHelper(private val context: Context) {

    companion object {
        const val CHANNEL_ID = "collect"

        /** The found images' notification; job ids (their progress notifications) stay below it. */
        const val RESULT_NOTIFICATION_ID = 100_001
    }

    /**
     * The channel is created before every builder so it exists on Android O and later. Creating an
     * existing channel id again adds no second channel.
     */
    private fun builder(): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.collect_notification_channel), NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher_round)
    }

    /** The ongoing notification of a running job; progress of max, or no bar. */
    fun createNotification(progress: Int, max: Int, hideProgressBar: Boolean): Notification = builder()
        .setContentTitle(context.getString(R.string.collect_notification_collecting))
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .apply { if (!hideProgressBar) setProgress(max, progress, false) }
        .build()

    /**
     * Reaches the review intent with an image count of 0 and adds no save action.
     */
    fun showNoImages() = notify(builder().setContentTitle(context.getString(R.string.collect_notification_no_images)), 0)

    fun showSingleImage(image: CollectImageController) = showImages(listOf(image))

    fun showImages(images: List<CollectImageController>) {
        // images.size both picks the plural form and fills its count argument, so three images
        // give the plural wording with 3.
        val title = context.resources.getQuantityString(R.plurals.collect_notification_images, images.size, images.size)
        // The save broadcast names the result notification's id along with the ids of the images
        // it keeps.
        val save = NotificationActionReceiver.createSaveIntent(context, RESULT_NOTIFICATION_ID, *images.map { it.id }.toIntArray())
        notify(builder().setContentTitle(title)
            .addAction(0, context.getString(R.string.collect_notification_save), broadcast(save, 1)), images.size)
    }

    private fun notify(builder: NotificationCompat.Builder, imageCount: Int) {
        val review = NotificationActionReceiver.createReviewIntent(context, RESULT_NOTIFICATION_ID, false, imageCount)
        builder.setAutoCancel(true)
            .setContentIntent(broadcast(review, 0))
            .setDeleteIntent(broadcast(NotificationActionReceiver.createDeleteIntent(context, "collect"), 2))
        // Posting under the fixed id replaces any earlier result notification instead of stacking
        // a new one.
        NotificationManagerCompat.from(context).notify(RESULT_NOTIFICATION_ID, builder.build())
    }

    /**
     * The request codes 0, 1 and 2 keep review, save and delete as separate PendingIntents.
     * Without them, FLAG_UPDATE_CURRENT on one could rewrite another's extras.
     */
    private fun broadcast(intent: Intent, requestCode: Int): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
