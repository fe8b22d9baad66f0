/*
 * Builds an alert dialog around a single-line field holding the current name. On OK it passes the
 * trimmed new name, the notebook's guid, its linked flag and the caller's tag to a RenameCallback;
 * cancel just closes. The dialog saves nothing itself, so a rename's effect is entirely the
 * callback's, as NotebookActionHelper's saveName shows.
 */
package com.evernote.ui.notebook

import android.app.AlertDialog
import android.app.Dialog
import android.text.TextUtils
import android.widget.EditText
import com.evernote.client.Account
import com.evernote.ui.EvernoteFragment
import com.obnevio.verse.R

/**
 * The dialog that asks for a notebook's new name and hands it to the caller.
 */
class NotebookRenameUtil(private val fragment: EvernoteFragment, private val account: Account) {

    /**
     * Gets flags for shared, linked and keep-offline; this dialog always passes false for shared
     * and for keep-offline.
     */
    interface RenameCallback {
        fun onNotebookRenamed(
            account: Account?,
            oldNotebookName: String?,
            newName: String?,
            notebookGuid: String?,
            isSharedNotebook: Boolean,
            isLinkedNotebook: Boolean,
            isKeepOffline: Boolean,
            tag: String?
        )
    }

    /** A dialog for the notebook, prefilled with [oldName]; a blank or unchanged name is ignored. */
    fun createDialog(notebookGuid: String?, isLinkedNotebook: Boolean, oldName: String?, tag: String?, callback: RenameCallback): Dialog {
        // requireContext throws when the fragment is not attached, so build the dialog only while
        // it is.
        val context = fragment.requireContext()
        val input = EditText(context).apply {
            setText(oldName)
            setSingleLine(true)
        }
        return AlertDialog.Builder(context)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                val newName = input.text.toString().trim()
                // Trimming comes first, so "  Work " against an old name of "Work" counts as
                // unchanged and no callback fires.
                if (!TextUtils.isEmpty(newName) && newName != oldName) {
                    callback.onNotebookRenamed(account, oldName, newName, notebookGuid, false, isLinkedNotebook, false, tag)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
