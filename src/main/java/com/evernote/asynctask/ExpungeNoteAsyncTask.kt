/*
 * Permanently expunges a list of notes from the server in a background task, then removes them
 * locally and reports the outcome. doInBackground stops sync and runs processGuids, and resumes
 * sync in a finally block whatever happens. processGuids first confirms every note is still
 * deleted, then expunges in batches of 100, then deletes locally and posts an event for each guid
 * the server accepted. resultCode carries the outcome to showFinalDialog: 1 cancelled, 2 a note
 * was restored, 3 server error, and 0 otherwise.
 */
package com.evernote.asynctask

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.client.Account
import com.evernote.client.EvernoteService
import com.evernote.client.SyncConnection
import com.evernote.client.SyncService
import com.evernote.edam.type.Note
import com.evernote.events.NoteEvents
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.service.notes.store.PayType
import com.evernote.util.DialogBuilders
import com.obnevio.verse.R

open class ExpungeNoteAsyncTask(
    @Nullable fragment: Fragment?,
    @NonNull account: Account,
    guids: List<String>?,
    private val isLinked: Boolean
) : MultiNoteAsyncTask(fragment, account) {
    /**
     * A null list becomes empty, so doInBackground returns early with an empty result.
     */
    private val guids: List<String> = guids ?: ArrayList()
    private var resultCode = 0


    /**
     * Any failure to fetch the note is logged and counts as not deleted, which aborts the whole
     * task with code 2.
     */
    private fun isNoteDeleted(noteGuid: String): Boolean {
        try {
            val note: Note = PayType.getInstance().getNote(account, noteGuid)
            if (note.isSetDeleted() && note.getDeleted() > 0) {
                return true
            }
            // A note whose update sequence number matches the local one is also accepted as
            // deleted.
            if (note.getUpdateSequenceNum() == account.noteHelper().getUpdateSequenceNum(noteGuid)) {
                return true
            }
        } catch (e: Exception) {
            LOG.error("Couldn't fetch note", e)
        }
        return false
    }

    private fun processGuids(taskResult: MultiNoteAsyncTask.TaskResult) {
        for (noteGuid in guids) {
            // The first note that fails the check stops the loop before anything is expunged.
            if (!isNoteDeleted(noteGuid)) {
                // a note was restored in the meantime
                resultCode = 2
                return
            }
            if (isCancelled) {
                // cancelled
                resultCode = 1
                return
            }
        }
        var offset = 0
        val expungedNoteList = ArrayList<String>(guids.size)
        var syncConnection: SyncConnection<*>? = null
        try {
            val noteStore = EvernoteService.getNoteStore(account)
            syncConnection = noteStore.syncConnection
            // expunge in batches of 100 notes
            while (offset < guids.size) {
                // With 250 guids the batches are indices 0–99, 100–199 and 200–249.
                val endIndex = Math.min(guids.size, offset + 100)
                val noteGuidsToExpunge = guids.subList(offset, endIndex)
                noteStore.expungeNotes(syncConnection, noteGuidsToExpunge)
                // Guids are recorded only after their batch call returns, so after an exception
                // the list holds just the completed batches.
                expungedNoteList.addAll(noteGuidsToExpunge)
                // A cancel is checked after each batch, so the batch just sent is still cleaned up
                // locally.
                if (isCancelled) {
                    break
                }
                offset += 100
            }
        } catch (e: Exception) {
            LOG.error("Couldn't expunge notes", e)
            // server error
            resultCode = 3
        } finally {
            // syncConnection stays null if getNoteStore threw, so there is nothing to release.
            syncConnection?.release()
        }

        // Runs even after a server error, so completed batches are still removed locally and
        // reported.
        val it = expungedNoteList.iterator()
        while (it.hasNext()) {
            val noteGuid = it.next()
            account.noteHelper().deleteNote(noteGuid)
            NoteEvents.post("expunged via multi-select",  account.noteHelper().getNoteInfo(noteGuid, isLinked))
            taskResult.addItem(noteGuid)
        }
    }

    /**
     * Only codes 2 and 3 produce a dialog; success and cancel show nothing here.
     */
    override fun showFinalDialog(@NonNull fm: FragmentManager) {
        val pluralFormatter = ComponentInjector.get(fragment.requireContext(), PluralFormatterProvider::class.java).pluralFormatter()
        if (resultCode == 2) {
            ErrorDialogFragment.newInstance(
                pluralFormatter.format(
                    R.string.plural_notes_expunged_error_restored,
                    "N",
                    java.lang.Integer.toString(guids.size)
                )
            ).show(fm, "ErrorDialogFragment")
        } else if (resultCode == 3) {
            // The count is the notes left unexpunged: with 250 guids and a failure in the third
            // batch, 200 items were added, so the message says 50.
            ErrorDialogFragment.newInstance(
                pluralFormatter.format(
                    R.string.plural_notes_expunged_error_server,
                    "N",
                    java.lang.Integer.toString(guids.size - result.items.size)
                )
            ).show(fm, "ErrorDialogFragment")
        }
    }

    /**
     * The result is created before the checks so that every early return still yields a result,
     * with no items.
     */
    protected override fun doInBackground(vararg params: Void): MultiNoteAsyncTask.TaskResult {
        val taskResult: MultiNoteAsyncTask.TaskResult = MultiNoteAsyncTask.TaskResult(account, MultiNoteAsyncTask.OperationType.EXPUNGE, 0)
        if (account == null) {
            LOG.error("AccountInfo is null", null)
            return taskResult
        }

        if (guids.isEmpty()) {
            LOG.warn("No notes to expunge", null)
            return taskResult
        }

        try {
            SyncService.stopSync()
            LOG.info("Sync disabled", null)
            processGuids(taskResult)
        } finally {
            SyncService.resumeSync("ExpungeNoteAsyncTask")
            LOG.info("Sync enabled", null)
        }
        return taskResult
    }

    override fun showCancelButton(): Boolean {
        return false
    }

    /**
     * The message travels in the arguments bundle, so onCreateDialog can read it again when the
     * fragment is recreated.
     */
    open class ErrorDialogFragment : DialogFragment() {
        companion object {
            private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"

            @JvmStatic
            fun newInstance(message: String?): ErrorDialogFragment {
                val bundle = Bundle()
                bundle.putString(EXTRA_MESSAGE, message)
                val f = ErrorDialogFragment()
                f.arguments = bundle
                return f
            }
        }

        @NonNull
        override fun onCreateDialog(@Nullable savedInstanceState: Bundle?): Dialog {
            // The OK button has no listener, so it only dismisses the dialog.
            return DialogBuilders.builder(context).setTitle(R.string.error)
                .setMessage(arguments!!.getString(EXTRA_MESSAGE))
                .setPositiveButton(R.string.ok, null).create()
        }
    }

    companion object {
        @JvmField
        protected val LOG: Logger2 = Logger2.getLogger(ExpungeNoteAsyncTask::class.java)
    }

}
