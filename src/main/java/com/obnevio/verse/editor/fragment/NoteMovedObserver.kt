package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

/** The open note moved in the tree: its state is read again. */
internal class NoteMovedObserver(private val fragment: SuperNoteFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (fragment.superNoteViewModel.isCurrentNote(value)) {
            fragment.superNoteViewModel.syncNoteState()
        }
    }
}
