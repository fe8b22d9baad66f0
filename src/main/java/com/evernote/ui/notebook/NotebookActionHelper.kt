package com.evernote.ui.notebook

import android.app.Dialog
import android.content.ContentValues
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.evernote.ui.EvernoteFragment

/** The actions a notebook's list offers on the notebook itself. */
class NotebookActionHelper(private val fragment: EvernoteFragment, private val account: Account) {

    /** The rename dialog of [notebookGuid]; without a [callback] the new name is saved and shown. */
    fun createDialog(linked: Boolean, notebookGuid: String?, callback: NotebookRenameUtil.RenameCallback?): Dialog {
        val oldName = account.notebooks().getNotebookName(notebookGuid, linked)
        return NotebookRenameUtil(fragment, account).createDialog(notebookGuid, linked, oldName, null, callback ?: saveName)
    }

    /** Writes the new name, marked for the next sync, and puts it in the screen's title. */
    private val saveName = object : NotebookRenameUtil.RenameCallback {
        override fun onNotebookRenamed(
            account: Account?,
            oldNotebookName: String?,
            newName: String?,
            notebookGuid: String?,
            isSharedNotebook: Boolean,
            isLinkedNotebook: Boolean,
            isKeepOffline: Boolean,
            tag: String?
        ) {
            val target = account ?: return
            if (notebookGuid == null || newName == null) {
                return
            }
            val values = ContentValues()
            values.put("name", newName)
            values.put("dirty", 1)
            val uri = if (isLinkedNotebook) NotesContract.LinkedNotebooks.CONTENT_URI else NotesContract.Notebooks.CONTENT_URI
            target.getProvider().update(uri, values, "guid=?", arrayOf(notebookGuid))
            fragment.setScreenTitle(newName)
        }
    }
}
