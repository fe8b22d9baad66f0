package com.evernote.android.multishotcamera.magic.image

import android.content.Context
import android.text.format.DateFormat
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.util.FileUtils
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.shared.base.app.component.ComponentInjector
import logging.Logger
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * helper class to get a pdf file
 */
class MagicPdfFileHelper internal constructor(dir: File) {

    private val mDir: File

    init {
        mDir = File(dir, "pdf")
    }

    fun deleteFile() {
        try {
            FileUtils.delete(mDir)
        } catch (e: IOException) {
            Logger.log(6, null, e, null)
        }

    }

    /**
     * create the pdf file, name depending on the current date
     *
     * @param context The app context
     * @return pdf file
     */
    fun getPdfFile(context: Context): File {
        val df = DateFormat.getDateFormat(context)
        // Slashes from locale date formats would otherwise become path separators in the file
        // name.
        val date = df.format(Date()).replace('/', '-')

        val formatter = ComponentInjector.get(context, PluralFormatterProvider::class.java).pluralFormatter()
        val name = formatter.format(R.string.amsc_default_pdf_title, "DATE", date)
        // The name depends on today's date, so calls on different days return different files.
        return File(mDir, name + ".pdf")
    }
}
