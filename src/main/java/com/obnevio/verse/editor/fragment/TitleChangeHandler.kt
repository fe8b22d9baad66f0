package com.obnevio.verse.editor.fragment

/** A settled title edit is written to the note. */
internal class TitleChangeHandler(private val fragment: SuperNoteFragment) : (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
        val title = text.trim().toString()
        val note = fragment.superNoteViewModel.currentNoteItem() ?: return
        if (note.title.orEmpty() != title && !fragment.isReadOnly()) {
            fragment.updateNoteTitle(title, "title", null)
        }
    }
}
