package com.evernote.ui.helper.upload

/** How waiting for a notebook to reach the service ended, and the notebook it was for. */
class UploadRequestResult(
    val state: State,
    val reason: String?,
    val notebookGuid: String?,
    val isLinked: Boolean,
    val isBusiness: Boolean,
    val notebookTitle: String?,
    val permissions: Int
) {
    enum class State { UPLOADED, TIMED_OUT, FAILED }
}

/** Told when waiting for an upload has ended. */
interface UploadRequestListener {
    fun onUploadRequestClosed(result: UploadRequestResult)
}
