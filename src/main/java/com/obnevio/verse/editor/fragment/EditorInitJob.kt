package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.CoroutineScope

/** Keeps the editor's editable state in step with the note's. */
internal class EditorInitJob(private val fragment: SuperNoteFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.superNoteViewModel.getNoteEditableFlow().collect { editable ->
            fragment.setEditorEnabled(editable && !fragment.superNoteViewModel.isNoteDeleted().value)
        }
    }
}
