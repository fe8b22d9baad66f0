/*
 * Pastes HTML through the dispatcher. Inside code it passes the text through unchanged; elsewhere
 * it rewrites the HTML and attaches the note's attachment relations.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.evernote.util.ToastUtils
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.fragment.NoteStackItem
import logging.Logger

internal class PasteHtmlJob(
    private val htmlText: String,
    private val model: SuperNoteViewModel,
    private val topNote: NoteStackItem
) : suspend (CeCommandDispatcher) -> Unit {
    override suspend operator fun invoke(dispatcher: CeCommandDispatcher) {
        // In a code context the attachment lookup is skipped, so the paste carries no attachments.
        if (dispatcher.isInCode()) {
            dispatcher.pasteHtml(htmlText, null)
            return
        }
        try {
            val attachments = model.attachmentRepository.buildRelationShip(topNote.noteGuid, topNote.spaceGuid)
            val html = model.buildNoteUrl(htmlText, topNote)
            dispatcher.pasteHtml(html, attachments)
        } catch (e: Throwable) {
            Logger.error("handlePasteHtml error", e)
            ToastUtils.show(1, "粘贴失败")
        }
    }
}
