package com.obnevio.verse.main

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.obnevio.verse.R
import com.obnevio.verse.main.model.NoteTreeNode
import kotlinx.coroutines.launch

/**
 * Confirms the page just added in [notebook]; confirming opens it from the tree that showed this
 * dialog, or the node added while the tree does not show it yet. [baseType] tells a folder from
 * the trash.
 */
class NoteCreateDialog(
    private val baseType: VerseBaseDirectoryType,
    private val notebook: VerseNotebook,
    private val createNotebook: Boolean
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(notebook.name.orEmpty())
            .setMessage(if (baseType == VerseBaseDirectoryType.FOLDER) R.string.create_note_in_default_notebook_msg else R.string.choose_notebook)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ -> openNote() }
            .create()

    private fun openNote() {
        val host = parentFragment as? DirectoryTreeFragment ?: return
        val item = host.directoryTreeViewModel.treeItems
            .firstOrNull { it is NoteTreeNode && it.note.noteGuid == notebook.noteBookID } ?: notebook.node ?: return
        host.lifecycleScope.launch { showSuperNoteCoroutine(item, host, createNotebook) }
    }

    fun show(manager: FragmentManager) {
        show(manager, NoteCreateDialog::class.java.name)
    }
}
