/*
 * Applies each editable flag to the editor and title field, then refreshes the tags.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class NoteEditableStateCollector(private val fragment: SuperNoteFragment) : FlowCollector<Boolean> {

    override suspend fun emit(editable: Boolean) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "noteEditableStateFlow $editable", null)
        }
        fragment.setEditorEnabled(editable)
        fragment.titleInput.isEnabled = editable
        // Only the read-only case touches the toolbar, and becoming editable again does not show
        // it here.
        if (!editable) {
            fragment.editorToolbar?.hideSoftKeyboard()
            fragment.editorToolbar?.visibility = View.GONE
        }
        fragment.refreshTags()
    }

}
