package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

/** The note's space is gone: the note is left for the root. */
internal class SpaceRemovedObserver(private val fragment: SuperNoteFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (fragment.getSpaceGuidOrNull() == value) {
            fragment.saveAndPopToRoot()
        }
    }
}
