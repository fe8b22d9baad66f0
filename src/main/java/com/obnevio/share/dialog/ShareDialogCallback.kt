package com.obnevio.share.dialog

/** What a share helper asks of the share dialog it works for: the note, and the dialog's progress spinner. */
interface ShareDialogCallback {
    fun getGuid(): String

    /** The note's title, shown with the shared link. */
    fun getDescription(): String

    fun isPublished(): Boolean

    fun isLoading(): Boolean?

    fun showProgressDialog()

    fun dismissProgressDialog()
}
