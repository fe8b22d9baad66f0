/*
 * Handles taps and swipe-dismissals on collect notifications: the companion builders create
 * explicit intents for this receiver tagged with an action and extras, and onReceive dispatches on
 * that action using the same extra keys. Review opens the gallery, save schedules a background job
 * carrying the image ids and broadcasts a UI update, and skip starts a launcher from the
 * CollectManager's factory; each of these first dismisses the notification and also posts a
 * tracking event where shown. Delete only posts a tracking event and dismisses nothing.
 */
package com.evernote.android.collect.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.evernote.AppPreferences
import com.evernote.android.collect.CollectManager
import com.evernote.android.collect.gallery.CollectGalleryActivity
import com.evernote.android.collect.tracking.CollectEvent
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.evernote.client.AccountUtils
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.util.CollectLauncherFactory

class NotificationActionReceiver : BroadcastReceiver() {

    /**
     * Cancels only when the intent carried a non-negative id; the -1 default means no id extra was
     * present, so only the shade-closing broadcast goes out.
     */
    private fun dismissNotification(context: Context, intent: Intent) {
        val id = intent.getIntExtra("EXTRA_NOTIFICATION_ID", -1)
        if (id >= 0) {
            NotificationManagerCompat.from(context).cancel(id)
        }

        // Call this thing so the notification shade will be closed.
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    /**
     * Intents without an action are dropped, and actions not listed in the when below fall through
     * with no effect.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (TextUtils.isEmpty(action)) {
            return
        }

        when (action) {
            "com.evernote.collect.ACTION_REVIEW" -> {
                dismissNotification(context, intent)
                val isFleReview = intent.getBooleanExtra("EXTRA_IS_FLE_REVIEW", false)
                val imageCount = intent.getIntExtra("EXTRA_IMAGE_COUNT", 0)
                val gIntent = CollectGalleryActivity.IntentBuilder(context, "notification")
                    .build()
                // NEW_TASK is needed because the activity is started from a receiver Context
                // rather than an Activity; CLEAR_TOP reuses a gallery already in the task instead
                // of stacking another.
                gIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                gIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // Passes the account info from the notification intent on to the gallery intent.
                AccountUtils.copyAccountInfo(intent, gIntent)
                context.startActivity(gIntent)

                // An FLE review posts only an accept event; any other review posts a review event
                // that includes the image count read above.
                if (isFleReview) {
                    CollectManager.getInstance().post(
                        CollectEvent(
                            "fle_notification",
                            "accept"
                        )
                    )
                } else {
                    CollectManager.getInstance().post(
                        CollectEvent(
                            "collect",
                            "notification",
                            "review",
                            imageCount
                        )
                    )
                }
            }
            "com.evernote.collect.ACTION_SAVE" -> {
                // A missing id array becomes empty, so the UI broadcast below still runs and
                // reports 0 items.
                val imageIds = intent.getIntArrayExtra("EXTRA_IMAGE_IDS") ?: IntArray(0)
                dismissNotification(context, intent)
                if (imageIds.isNotEmpty()) {
                    val extras = PersistableBundleCompat()
                    extras.putIntArray(
                        "EXTRA_IMAGE_IDS",
                        imageIds
                    )
                    // The save work is handed to a job tagged CollectNotificationActionJob, with
                    // the ids passed in its extras rather than handled inside the receiver.
                    val builder =
                        JobRequest.Builder("CollectNotificationActionJob")
                    builder.setExtras(extras)
                    builder.setExact(1L) // add 1 milli seconds delay.
                    builder.build().schedule()
                } else {
                    Logger2.warning("Called save with an empty array")
                }

                // Sent whether or not a job was scheduled, with the badge disabled and the item
                // count set to the array size, e.g. 3 for ids [4, 7, 9].
                val saveing = Intent("com.evernote.collect.ACTION_UPDATE_UI")
                saveing.putExtra("EXTRA_ENABLE_BADGE", false)
                saveing.putExtra("EXTRA_ITEMS_TO_SAVE", imageIds.size)
                context.sendBroadcast(saveing)
            }
            "com.evernote.collect.ACTION_SKIP" -> {
                dismissNotification(context, intent)
                // The factory must be a CollectLauncherFactory, otherwise this cast throws
                // ClassCastException.
                val resolverFactory = CollectManager.getInstance().getLauncherFactory() as CollectLauncherFactory
                // The exit-confirmation preference is cleared before the launcher is created and
                // launched.
                AppPreferences.showExitConfirmation.setValue(false)
                val launcher = resolverFactory.createLauncher(context)
                launcher.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                launcher.launch(context, intent)

                CollectManager.getInstance().post(
                    CollectEvent(
                        "fle_notification",
                        "dismiss_skip"
                    )
                )
            }
            "com.evernote.collect.ACTION_DELETE" -> {
                // The string set by createDeleteIntent becomes the event's first argument; nothing
                // is posted when it is null or empty, and that check is why the !! below cannot
                // throw.
                val deleteAction = intent.getStringExtra(
                    "EXTRA_ACTION"
                )
                if (!TextUtils.isEmpty(deleteAction)) {
                    CollectManager.getInstance().post(
                        CollectEvent(
                            deleteAction!!, "dismiss_swipe"
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Built through createIntent, so besides the flag and count it also carries an empty
         * EXTRA_IMAGE_IDS array.
         */
        @JvmStatic
        fun createReviewIntent(
            context: Context, notificationId: Int, isFleReview: Boolean,
            imageCount: Int
        ): Intent {
            return createIntent(
                context,
                "com.evernote.collect.ACTION_REVIEW",
                notificationId
            )
                .putExtra("EXTRA_IS_FLE_REVIEW", isFleReview)
                .putExtra("EXTRA_IMAGE_COUNT", imageCount)
        }

        /**
         * The vararg ids are spread into createIntent, so calling with no ids yields an empty
         * array, which onReceive logs as a warning.
         */
        @JvmStatic
        fun createSaveIntent(
            context: Context,
            notificationId: Int,
            vararg imageIds: Int
        ): Intent {
            return createIntent(
                context,
                "com.evernote.collect.ACTION_SAVE",
                notificationId,
                *imageIds
            )
        }

        /**
         * Carries only the notification id, with no image ids.
         */
        @JvmStatic
        fun createSkipIntent(context: Context, notificationId: Int): Intent {
            return Intent(context, NotificationActionReceiver::class.java)
                .setAction("com.evernote.collect.ACTION_SKIP")
                .putExtra("EXTRA_NOTIFICATION_ID", notificationId)
        }

        /**
         * Carries no notification id; the trigger string is what onReceive reports.
         */
        @JvmStatic
        fun createDeleteIntent(context: Context, trigger: String): Intent {
            return Intent(
                context,
                NotificationActionReceiver::class.java
            )
                .setAction(
                    "com.evernote.collect.ACTION_DELETE"
                )
                .putExtra("EXTRA_ACTION", trigger)
        }

        /**
         * Shared by the review and save builders, so both intents hold a notification id and an
         * image-id array.
         */
        private fun createIntent(
            context: Context, action: String, notificationId: Int,
            vararg imageIds: Int
        ): Intent {
            return Intent(context, NotificationActionReceiver::class.java)
                .setAction(action)
                .putExtra("EXTRA_IMAGE_IDS", imageIds)
                .putExtra(
                    "EXTRA_NOTIFICATION_ID",
                    notificationId
                )
        }
    }
}
