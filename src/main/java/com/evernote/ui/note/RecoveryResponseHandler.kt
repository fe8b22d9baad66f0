package com.evernote.ui.note

import app.common.network.HttpClient
import java.io.IOException

/** Passes the service's answer to a version restore on to the [callback]. */
class RecoveryResponseHandler(private val callback: NoteRecoveryCallback) : HttpClient.ResponseHandler {
    override fun onSuccess(code: Int, body: String?) {
        callback.onRecovered()
    }

    override fun onFailure(code: Int, error: Throwable?) {
        callback.onFailed(error ?: IOException("version restore failed: $code"))
    }
}
