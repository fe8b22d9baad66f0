/*
 * Forwards a status-change event to the composer's callback on the UI queue, passing its requestId
 * as the second argument.
 */
package com.obnevio.verse.editor.fragment.ai.view

import com.obnevio.verse.editor.fragment.ai.model.AiStatusChange
import bridge.BaseError as AiEvent

internal class StatusChangeTask(private val aiEvent: AiEvent, private val composer: AiComposer) :
    Runnable {

    override fun run() {
        val statusEvent = aiEvent as AiStatusChange
        composer.callback?.onStatusChange(statusEvent.status, statusEvent.requestId)
    }
}
