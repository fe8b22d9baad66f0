/*
 * Shows the error message as a toast, passes it to onStatusChange as the status with a null second
 * argument, and hides the result layout; a null message becomes an empty status.
 */
package com.obnevio.verse.editor.fragment.ai.view

import com.evernote.util.ToastUtils
import com.obnevio.verse.editor.fragment.ai.model.AiError
import bridge.BaseError as AiEvent

internal class ErrorToastTask(private val aiEvent: AiEvent, private val composer: AiComposer) :
    Runnable {

    override fun run() {
        val errorEvent = aiEvent as AiError
        ToastUtils.show(1, errorEvent.message)
        val message = errorEvent.message ?: ""
        composer.callback?.onStatusChange(message, null)
        composer.hideResultLayout()
    }
}
