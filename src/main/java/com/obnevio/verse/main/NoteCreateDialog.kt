package com.obnevio.verse.main

import androidx.fragment.app.FragmentManager
import com.obnevio.verse.R
import com.obnevio.verse.widget.VerseAlertDialog

/**
 * Confirms a new note in [notebook]; [baseType] tells a folder from the trash.
 */
class NoteCreateDialog(
    private val baseType: VerseBaseDirectoryType,
    private val notebook: VerseNotebook,
    private val createNotebook: Boolean
) {

    fun show(manager: FragmentManager) {
        VerseAlertDialog.AlertBuilder().apply {
            setTitle(notebook.name.orEmpty())
            setMessage(if (baseType == VerseBaseDirectoryType.FOLDER) R.string.create_note_in_default_notebook_msg else R.string.choose_notebook)
            setSingleButton(buttonTextId = R.string.ok) {}
        }.show(manager)
    }
}
