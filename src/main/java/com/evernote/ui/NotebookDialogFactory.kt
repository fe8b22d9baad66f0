package com.evernote.ui

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import androidx.appcompat.app.AlertDialog
import com.evernote.client.Account
import com.evernote.client.SyncService
import com.evernote.client.gtm.tests.ExperimentTest
import com.evernote.client.tracker.EventTracker2
import com.evernote.publicinterface.NotesContract
import com.obnevio.verse.R

/** The dialogs the note list shows about the account's notebooks. */
class NotebookDialogFactory(private val account: Account) {

    /**
     * Asks before deleting the notebook [guid] named [name]; on yes its notes go to the trash, the
     * notebook goes, and the screen that showed it closes.
     */
    fun buildNotebookDialog(guid: String?, name: String?, fragment: NoteListFragment, activity: Activity): Dialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.delete)
            .setMessage(name)
            .setPositiveButton(R.string.delete) { _, _ ->
                if (guid != null) {
                    val resolver = account.getProvider()
                    val inactive = ContentValues()
                    inactive.put("is_active", 0)
                    resolver.update(NotesContract.Notes.CONTENT_URI, inactive, "notebook_guid=?", arrayOf(guid))
                    resolver.delete(NotesContract.Notebooks.CONTENT_URI, "guid=?", arrayOf(guid))
                    EventTracker2.trackEvent("notebook", "NoteListFragment", "delete_notebook", 0L)
                    SyncService.requestSync("notebook deleted")
                    fragment.finishActivity()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()

    /** The offline-notebooks card shown from the offline switch; [placement] names where, for tracking. */
    fun buildOfflineToggleDialog(activity: Activity, placement: String, visualTest: ExperimentTest<*>?, copyTest: ExperimentTest<*>?): Dialog =
        createDialog(activity, placement, visualTest, copyTest)

    /** The offline-notebooks card; the experiments pick nothing here, the standard copy is shown. */
    fun createDialog(activity: Activity, placement: String, visualTest: ExperimentTest<*>?, copyTest: ExperimentTest<*>?): Dialog {
        EventTracker2.trackEvent("offline_notebooks", placement, "shown", 0L)
        return AlertDialog.Builder(activity)
            .setTitle(R.string.card_work_from_anywhere_title)
            .setMessage(R.string.card_work_from_anywhere_body)
            .setPositiveButton(R.string.ok, null)
            .create()
    }
}
