/*
 * Sends intents through the in-process LocalBroadcastManager, so only receivers registered with it
 * inside this app see them.
 */
package app.broadcast.local

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Broadcasts that stay inside the app. */
object LocalBroadcasts {
    @JvmStatic
    fun send(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
