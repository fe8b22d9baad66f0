package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

/** Offline the editor is read-only; back online it follows the note's permission again. */
internal class NetworkStateObserver(private val fragment: SuperNoteFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val model = fragment.superNoteViewModel
        fragment.setEditorEnabled(value && model.hasEditPermission().value && !model.isNoteDeleted().value)
    }
}
