/*
 * Opens a note stack item in the editor through the dispatcher, then dismisses the page command
 * through a view model event.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.fragment.NoteStackItem

private fun CeCommandDispatcher.setUpNote(model: SuperNoteViewModel, topNote: NoteStackItem) {
    // The flag's current value is read at call time and passed to openNote as it is.
    val cleanUpFlag = model.cleanUpFlag.value
    this.openNote(
        topNote.noteGuid,
        topNote.spaceGuid,
        topNote.shareFromGuidOrNull(),
        cleanUpFlag,
        topNote.noteType == NoteType.TABLE_NOTE
    )
    // The dismiss is sent only after openNote returns.
    model.sendEvent(model.pageCommandEvent()) { pageCommand ->
        pageCommand.onDismiss()
    }
}
