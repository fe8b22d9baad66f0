package com.evernote.client

import android.os.Handler
import android.os.Looper
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.shared.edit.kit.lock.callback.LockCallback
import logging.Logger

/** Sends one note's changes to the service and brings its newer copy down, through the sync service. */
class NoteSync(private val account: Account) {

    /** Starts a sync for the note and runs [onDone] on the main thread once that pass has ended. */
    fun syncNote(noteGuid: String?, defaultAccount: Boolean, singleNoteShare: Boolean, spaceNote: Boolean,
                 businessNote: Boolean, onDone: () -> Unit) {
        SyncService.requestSync("sync note $noteGuid")
        Thread {
            try {
                SyncService.waitForSync()
            } catch (e: Exception) {
                LOG.error("syncNote $noteGuid", e)
            }
            Handler(Looper.getMainLooper()).post { onDone() }
        }.start()
    }

    /** Fetches the note again and, once the pass has ended, takes its edit lock again for [callback]. */
    fun refresh(noteGuid: String?, linked: Boolean, notebookGuid: String?, restrictions: NotebookRestrictions?,
                options: SyncService.SyncOptions?, callback: LockCallback) {
        SyncService.requestSync(options, "refresh note $noteGuid")
        Thread {
            try {
                SyncService.waitForSync()
            } catch (e: Exception) {
                LOG.error("refresh $noteGuid", e)
            }
            val noteType = if (linked) 1 else 0
            Handler(Looper.getMainLooper()).post {
                account.noteLockManager().acquire(noteGuid, noteType, notebookGuid, callback)
            }
        }.start()
    }

    companion object {
        private val LOG = Logger.forClass(NoteSync::class.java)
    }
}
