/*
 * Holds the fixed job id each service class is enqueued under, as one read-only map looked up by
 * class.
 */
package com.evernote.android.service

import com.evernote.android.appindexing.AppIndexingService
import com.evernote.client.EvernoteService
import com.evernote.client.MessageSyncService
import com.evernote.client.ReminderService
import com.evernote.task.sync.TaskSyncService
import com.evernote.widget.EvernoteWidgetListService
import com.obnevio.library.http.LibrarySyncService

object JobIds {
    /**
     * A service missing here makes EvernoteJobIntentService.enqueueJob throw
     * IllegalArgumentException. A new entry needs an id that no other class uses, such as the next
     * one after this consecutive run of eight.
     */
    @JvmStatic
    val jobIds: Map<Class<*>, Int> = mapOf(
            EvernoteService::class.java to 2147000001,
            TaskSyncService::class.java to 2147000002,
            AppIndexingService::class.java to 2147000003,
            ReminderService::class.java to 2147000004,
            com.evernote.clipper.WebClipperService::class.java to 2147000005,
            LibrarySyncService::class.java to 2147000006,
            MessageSyncService::class.java to 2147000007,
            EvernoteWidgetListService::class.java to 2147000008
    )
}
