package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.CoroutineScope

/** Re-enables the first disabled note on the path of [item], then re-reads its state. */
internal class RecoverNoteJob(
    private val fragment: SuperNoteFragment,
    private val item: NoteStackItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val disabled = fragment.superNoteViewModel.findFirstDisabledInPath(item) ?: return
        if (fragment.directoryTreeViewModel.enableLinkedNote(item.spaceGuid, disabled.noteGuid, null, true)) {
            fragment.superNoteViewModel.fetchNoteStatus(item)
        }
    }
}
