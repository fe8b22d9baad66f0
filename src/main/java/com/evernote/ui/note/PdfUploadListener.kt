/*
 * Turns the uploader's result into a toast, keeping no state between calls.
 */
package com.evernote.ui.note

import app.modules.pdf.PdfUploader
import com.evernote.util.ToastUtils
import com.obnevio.verse.R

/** Tells the user whether the note's PDF went out. */
class PdfUploadListener(private val fragment: CeNoteFragment) : PdfUploader.UploadListener {
    override fun onSuccess() {
        if (fragment.isAttachedToActivity) {
            ToastUtils.show(R.string.note_to_pdf_success)
        }
    }

    /**
     * Unlike a success, a failure shows its toast even after the fragment has left its activity.
     */
    override fun onFailure() {
        ToastUtils.show(R.string.operation_failed)
    }
}
