package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

/** Any change in the directory tree makes the open note read its state again. */
internal class DirectoryEventCollector(private val fragment: SuperNoteFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        fragment.superNoteViewModel.syncNoteState()
    }
}
