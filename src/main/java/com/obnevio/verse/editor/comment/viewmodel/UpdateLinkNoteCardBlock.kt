/*
 * Refreshes a linked-note card in the editor. It first requires a note guid, then asks the view
 * model for the note's status in a chosen space, and sends the resulting UpdateCardInfo to
 * updateLinkNoteCard.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.LinkNoteRefreshInfo
import com.obnevio.verse.editor.ce.beans.UpdateCardInfo
import com.obnevio.verse.editor.fragment.NoteStackItem
import logging.Logger

private suspend fun CeCommandDispatcher.UpdateLinkNoteCardBlock(viewModel: SuperNoteViewModel, note: Note, info: LinkNoteRefreshInfo, topNote: NoteStackItem) {
    run {
        val nonNullNote = note
        val meta = info
        val topFromStack = topNote
        // A null noteGuid logs an error and ends the refresh with no card update.
        if (nonNullNote.noteGuid == null) {
            Logger.e { "onLinkNoteRefresh noteGuid or slotGuid is null" }
            return
        }

        // The refresh info's spaceGuid takes precedence. When it is null, the top stack item's
        // spaceGuid is used instead.
        val spaceForStatus = meta.spaceGuid ?: topFromStack.spaceGuid
        val status = viewModel.checkNoteStatus(nonNullNote, spaceForStatus)

        Logger.d { "onLinkNoteRefresh updateLinkNoteCard $nonNullNote status $status" }

        // Title and icon come from the note's OrDefault accessors, while slotGuid comes from the
        // refresh info.
        val cardInfo = UpdateCardInfo(
            guid = nonNullNote.noteGuid,
            slotGuid = meta.slotGuid,
            title = nonNullNote.titleOrDefault,
            status = status,
            icon = nonNullNote.iconOrDefault
        )
        updateLinkNoteCard(cardInfo)
    }
}
