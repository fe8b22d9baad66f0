/*
 * Every Unit the collected flow emits triggers superNoteViewModel.syncNoteState(); the value
 * itself carries nothing.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class TreeRefreshObserver(private val fragment: SuperNoteFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.superNoteViewModel.syncNoteState()
    }
}
