/*
 * Passes each emitted title, with the open note, to the view model's status check, and drops
 * titles that arrive when no note is open.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

class SuperNoteTitleCollector(private val fragment: SuperNoteFragment) : FlowCollector<String> {

    override suspend fun emit(title: String) {
        fragment.superNoteViewModel.getCurrentNote()?.let {
            fragment.superNoteViewModel.checkNoteStatus(it, title)
        }
    }
}
