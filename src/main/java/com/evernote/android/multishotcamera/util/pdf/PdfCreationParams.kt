package com.evernote.android.multishotcamera.util.pdf

import android.content.ContextWrapper

import io.reactivex.Single

import java.io.File

/**
 * Defines parameters for creation of a PDF document.
 *
 * @param format desired [PdfFormat] of output PDF file.
 */
data class PdfCreationParams(val format: PdfFormat) {

    /**
     * Starts creation of PDF document based on contents of [MagicImageContainer].
     *
     * @param contextWrapper the context to work with files
     * @return Single that will emit created PDF file
     */
    fun create(contextWrapper: ContextWrapper): Single<File> {
        // A new helper per call, so each creation runs the helper's one-time library setup against
        // this context.
        val pdfHelper = PdfHelper(contextWrapper)
        return pdfHelper.createPdf(this)
    }

}
