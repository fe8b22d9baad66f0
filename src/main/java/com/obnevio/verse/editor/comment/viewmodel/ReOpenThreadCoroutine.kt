/*
 * Reopens a comment thread only when its quote still exists in the note.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import logging.Logger

internal class ReOpenThreadCoroutine(
    private val threadId: String,
    private val model: SuperNoteViewModel,
) : suspend (CeCommandDispatcher) -> Unit {

    override suspend fun invoke(dispatcher: CeCommandDispatcher) {
        val quoteStatus = dispatcher.getQuoteStatus(threadId).also {
            Logger.info {
                "【CommentViewModel】【reOpenThread】: $it"
            }
        }
        // A null status or quoteInNote false stores that status for the thread, emits
        // quoteNotFoundError, and skips reopening.
        if (quoteStatus == null || !quoteStatus.quoteInNote) {
            model.setThreadQuoteStatus(quoteStatus, threadId)
            model.sendEvent(model.eventChannel, SuperNoteViewModel.PageCommand::quoteNotFoundError)
            return
        }
        dispatcher.reopenThread(threadId)
        // Mutates the entry whose guid matches in place; with no match or a null list nothing
        // changes, but the value is still reassigned.
        model.pendingThreads.apply {
            value?.find { it.guid == threadId }?.reOpen()
            // reassign so that observers are notified
            value = value
        }
    }
}
