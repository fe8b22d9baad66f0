/*
 * Receives the composer's outcomes: quota exhaustion, result JSON, status updates, continue and
 * rejection.
 */
package com.obnevio.verse.editor.fragment.ai.view

interface AiComposerCallback {

    fun onQuotaExceeded()

    fun onWriteResult(json: String)

    fun onStatusChange(status: String, msg: String?)

    fun onContinueWrite()

    fun onRequestRejected()
}
