/*
 * Passes each collected title, together with the open note, to checkNoteStatus; titles that arrive
 * while no note is open are dropped.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

private class NoteTitleCollector(
    private val fragment: SuperNoteFragment,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.superNoteViewModel.currentNote?.let {
            fragment.superNoteViewModel.checkNoteStatus(it, value)
        }
    }
}
