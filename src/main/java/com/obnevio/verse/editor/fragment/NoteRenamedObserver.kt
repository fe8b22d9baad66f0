package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

/** A rename in the tree (note guid to new title) reaches the open note's title. */
internal class NoteRenamedObserver(private val fragment: SuperNoteFragment) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        val note = fragment.superNoteViewModel.currentNoteItem() ?: return
        if (note.noteGuid == value.first) {
            fragment.superNoteViewModel.checkNoteStatus(note, value.second)
        }
    }
}
