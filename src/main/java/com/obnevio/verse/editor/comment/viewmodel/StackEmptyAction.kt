/*
 * Passes the stack-empty flag to the listener as its editable-changed value.
 */
package com.obnevio.verse.editor.comment.viewmodel

internal class StackEmptyAction(private val stackEmpty: Boolean) : (SuperNoteViewModel.NoteActionListener) -> Unit {
    override fun invoke(listener: SuperNoteViewModel.NoteActionListener) {
        listener.onEditableChanged(stackEmpty)
    }

}
