/*
 * Resolves a thread through the dispatcher, and only after that call returns asks the view model
 * to refresh its current thread.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher

internal class ResolveCurrentThreadCoroutine(
    private val threadId: String,
    private val model: SuperNoteViewModel,
) : suspend (CeCommandDispatcher) -> Unit {

    override suspend fun invoke(dispatcher: CeCommandDispatcher) {
        dispatcher.resolveThread(threadId)
        model.refreshCurrentThread(dispatcher)
    }
}
