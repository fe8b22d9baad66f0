/*
 * Passes the data uri of a received broadcast to ImageJobDispatcher as a one-element list,
 * choosing FULL_PIPELINE when storage permission is granted and IMMEDIATELY otherwise.
 */
package com.evernote.android.collect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.shared.base.core.logging.Logger2

/**
 * Receiver that hands the image uri of a received broadcast to Collect.
 */
class CollectImageUriReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val logger = Logger2.instance
        if (logger.isLoggable(3, null)) {
            logger.println(3, null, null, "onReceive, data " + intent?.data)
        }
        // Broadcasts without a data uri are only logged.
        if (intent?.data != null) {
            val type = if (PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
                CollectImagesJobType.FULL_PIPELINE
            } else {
                CollectImagesJobType.IMMEDIATELY
            }
            CollectManager.getInstance(context)
            ImageJobDispatcher.enqueue(
                type, listOf(intent.data!!))
        }
    }
}
