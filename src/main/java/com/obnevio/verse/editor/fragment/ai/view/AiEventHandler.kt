/*
 * Dispatches events from the JS bridge onto the composer's UI queue: status changes go to
 * StatusChangeTask, AI errors to ErrorTask, and any other event type is only logged.
 */
package com.obnevio.verse.editor.fragment.ai.view

import com.obnevio.verse.editor.fragment.ai.model.AiError
import com.obnevio.verse.editor.fragment.ai.model.AiStatusChange
import bridge.BaseError as AiEvent
import logging.Logger

internal class AiEventHandler(private val composer: AiComposer) : (AiEvent) -> Unit {
    override fun invoke(aiEvent: AiEvent) {
        if (aiEvent is AiStatusChange) {
            composer.post(StatusChangeTask(aiEvent, composer))
        } else if (aiEvent is AiError) {
            composer.post(ErrorTask(aiEvent, composer))
        } else {
            Logger.w("unknown notify event!")
        }
    }
}
