package com.evernote.android.appindexing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Updates the app index when Firebase App Indexing asks for it.
 */
class AppIndexingUpdateReceiver : BroadcastReceiver() {

    /**
     * Any other action, or a null intent, is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == "com.google.firebase.appindexing.UPDATE_INDEX") {
            AppIndexingService.startIndexing()
        }
    }
}
