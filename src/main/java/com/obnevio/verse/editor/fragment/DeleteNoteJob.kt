package com.obnevio.verse.editor.fragment

import com.obnevio.verse.datalayer.model.req.DeleteNoteParameterAsyncReq
import kotlinx.coroutines.CoroutineScope

/** Deletes for good the first disabled note on the path of [item]; the note stays read-only unless that fails. */
internal class DeleteNoteJob(
    private val fragment: SuperNoteFragment,
    private val item: NoteStackItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val model = fragment.superNoteViewModel
        val disabled = model.findFirstDisabledInPath(item) ?: return
        model.setReadOnly(true)
        fragment.directoryTreeViewModel.deleteNote(
            DeleteNoteParameterAsyncReq.Param(spaceGuid = item.spaceGuid, guid = disabled.noteGuid),
            failedCallback = { model.setReadOnly(false) },
            successCallback = {}
        )
    }
}
