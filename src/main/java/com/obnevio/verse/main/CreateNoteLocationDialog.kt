/*
 * Builds and shows a one-button alert titled with the default notebook's name. Instances come only
 * from newInstance, and the class keeps nothing but that name.
 */
package com.obnevio.verse.main

import androidx.fragment.app.FragmentManager
import com.obnevio.verse.R
import com.obnevio.verse.widget.VerseAlertDialog

/**
 * Asked when a new note has no notebook yet: it goes to [defaultNotebookName].
 */
class CreateNoteLocationDialog private constructor(private val defaultNotebookName: String?) {

    fun show(manager: FragmentManager) {
        VerseAlertDialog.AlertBuilder().apply {
            // A null name gives an empty title rather than failing.
            setTitle(defaultNotebookName.orEmpty())
            setMessage(R.string.create_note_in_default_notebook_msg)
            // OK only closes the alert; its action is empty.
            setSingleButton(buttonTextId = R.string.ok) {}
        }.show(manager)
    }

    companion object {
        fun newInstance(defaultNotebookName: String?) = CreateNoteLocationDialog(defaultNotebookName)
    }
}
