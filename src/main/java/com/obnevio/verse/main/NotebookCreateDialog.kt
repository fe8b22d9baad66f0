/*
 * Builds and shows a one-button alert titled with the parent name of the new notebook. Instances
 * come only from newInstance.
 */
package com.obnevio.verse.main

import androidx.fragment.app.FragmentManager
import com.obnevio.verse.R
import com.obnevio.verse.widget.VerseAlertDialog

/**
 * Tells where a new notebook goes: under [parentName].
 */
class NotebookCreateDialog private constructor(private val parentName: String?) {

    fun show(manager: FragmentManager) {
        VerseAlertDialog.AlertBuilder().apply {
            // A null parent name gives an empty title.
            setTitle(parentName.orEmpty())
            setMessage(R.string.choose_notebook)
            // OK has an empty action and only closes the alert.
            setSingleButton(buttonTextId = R.string.ok) {}
        }.show(manager)
    }

    companion object {
        fun newInstance(parentName: String?) = NotebookCreateDialog(parentName)
    }
}
