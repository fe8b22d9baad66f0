/*
 * Reacts to a background pre-check before moving notes. onResult either calls the fragment's
 * moveNotes directly or shows a confirmation dialog whose buttons lead to moveNotes or to
 * setMoveNotesInProgress(true). Both paths forward the same constructor values unchanged, so the
 * notes, accounts, workspaces and notebook stay identical.
 */
package com.evernote.ui

import android.content.DialogInterface
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.MoveNotePreCheckAsyncTask
import com.evernote.client.Account
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.obnevio.verse.R
import java.util.HashMap

class MoveNotesCheckCallback (
    private val fragment: NoteListFragment,
    private val notes: HashMap<Int, String>,
    private val sourceAccount: Account?,
    private val targetAccount: Account?,
    private val isBackground: Boolean,
    private val srcWorkspaceGuid: String?,
    private val tarWorkspaceGuid: String?,
    private val isFirstMove: Boolean,
    private val srcNotebookGuid: String?
) : AsyncTaskCallback {

    override fun onCancelled() {
        // Cancellation ends the flow the same way as a bad result or the dialog's Cancel button.
        fragment.setMoveNotesInProgress(true)
    }

    override fun onResult(obj: Exception?, result: Any?) {
        // Any result that is not a PreCheckResult, including null, stops here without moving
        // anything, as does a fragment with no activity to host a dialog.
        if (result !is MoveNotePreCheckAsyncTask.PreCheckResult || fragment.mActivity == null) {
            NoteListFragment.logger.warn("moveNotesAfterPickingNotebook - result data is null or not an instance of MultiNoteTaskResult", null)
            fragment.setMoveNotesInProgress(true)
            return
        }
        // Asks the user to confirm the move first when the pre-check requests a warning
        if (result.needsToWarn) {
            // The map's size fills the "N" placeholder of each plural string, so three entries
            // give title, message and button text for 3 notes; pluralFormatter must be non-null or
            // !! throws.
            val numNotes = notes.size
            ENAlertDialogBuilder(fragment.mActivity).setTitle(fragment.pluralFormatter!!.format(R.string.plural_move_notes_warn_title, "N", numNotes.toString())).setMessage(fragment.pluralFormatter!!.format(R.string.plural_move_notes_warn_message, "N", numNotes.toString())).setPositiveButton(fragment.pluralFormatter!!.format(R.string.plural_move_notes_warn_btn_ok, "N", numNotes.toString()), MoveNotesConfirmListener()).setNegativeButton(fragment.mActivity.getString(R.string.cancel), MoveNotesCancelListener()).create().show()
        } else {
            // Both accounts must be non-null here, or the !! assertions throw before moveNotes
            // runs.
            fragment.moveNotes(sourceAccount!!, targetAccount!!, notes, isBackground, srcWorkspaceGuid, tarWorkspaceGuid, isFirstMove, srcNotebookGuid)
        }
    }

    private inner class MoveNotesCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            fragment.setMoveNotesInProgress(true)
        }
    }

    inner class MoveNotesConfirmListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            fragment.moveNotes(sourceAccount!!, targetAccount!!, notes, isBackground, srcWorkspaceGuid, tarWorkspaceGuid, isFirstMove, srcNotebookGuid)
        }
    }

}
