package com.obnevio.verse.editor.fragment

/** Confirming the note-deleted notice leaves the note. */
internal class DeletedNoteConfirmAction(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.handleBackPress()
    }
}
